package ids;

import java.util.concurrent.atomic.AtomicInteger;

/** Upload ids for files beyond the fixed ones (0-8), so it starts above them. */
public final class IdGenerator {
    public static final IdGenerator INSTANCE = new IdGenerator();
    public final AtomicInteger fileIdCounter = new AtomicInteger(10);
}

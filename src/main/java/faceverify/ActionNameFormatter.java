package faceverify;

public final class ActionNameFormatter {
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}

package sorting;

import java.util.Comparator;

import action.VerifyTask;

/** Orders parked verify tasks; they carry no priority, so all rank equal and keep their order. */
public final class PriorityComparator implements Comparator<VerifyTask> {
    public final int kind;

    public PriorityComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(VerifyTask a, VerifyTask b) {
        return 0;
    }
}

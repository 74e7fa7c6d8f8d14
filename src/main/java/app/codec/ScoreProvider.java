package app.codec;

/** Scores a candidate: 1 for a match, 0 otherwise. */
public interface Matcher {
    int matches(Object candidate);
}

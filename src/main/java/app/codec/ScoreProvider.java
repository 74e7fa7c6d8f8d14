package app.codec;

/** Scores a candidate: 1 for a match, 0 otherwise. */
public interface ScoreProvider {
    int getScore(Object candidate);
}

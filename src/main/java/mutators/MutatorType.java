/*
 * Three mutator kinds: clip to a rectangle, clip to a rounded rectangle, or transform.
 */
package mutators;

public enum MutatorType {
    CLIP_RECT, CLIP_RRECT, TRANSFORM
}

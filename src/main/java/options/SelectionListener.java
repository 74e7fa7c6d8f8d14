/*
 * A callback pair that reports an index on selection and on selection change.
 */
package options;

public interface SelectionListener {
    void onSelected(int index);

    void onSelectionChanged(int index);
}

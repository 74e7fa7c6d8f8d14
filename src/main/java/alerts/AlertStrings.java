/*
 * Maps a value to the title, message, OK and cancel texts of an alert.
 */
package alerts;

public interface AlertStrings {
    String onAlertCancelButton(String value);

    String onAlertMessage(String value);

    String onAlertOKButton(String value);

    String onAlertTitle(String value);
}

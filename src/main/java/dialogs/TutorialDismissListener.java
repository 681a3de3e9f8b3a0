/*
 * Callback type held in TutorialDialog's dismissListener field, with a single no-argument method.
 */
package dialogs;

public interface TutorialDismissListener {
    void onDismiss();
}

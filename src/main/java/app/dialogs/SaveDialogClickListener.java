/*
 * Routes a save-sheet button tap by kind: 0 calls onEdit and any other value calls onSave. Either
 * way it then dismisses the sheet currently held in the SaveDialog.
 */
package app.dialogs;

import android.view.View;

public final class SaveDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final SaveDialog dialog;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                dialog.listener.onEdit();
                dialog.dialog.dismiss();
                break;
            default:
                dialog.listener.onSave();
                dialog.dialog.dismiss();
                break;
        }
    }

    public SaveDialogClickListener(SaveDialog saveDialog, int i) {
        this.kind = i;
        this.dialog = saveDialog;
    }
}

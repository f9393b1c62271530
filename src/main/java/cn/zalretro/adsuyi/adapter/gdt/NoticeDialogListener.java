package cn.zalretro.adsuyi.adapter.gdt;

import cn.zalretro.adsuyi.adapter.gdt.widget.NoticeDialog;

/**
 * The notice's close button dismisses the dialog and reports the close.
 */
class NoticeDialogListener implements NoticeDialog.Listener {

    public final InnerNoticeAdLoader loader;

    public NoticeDialogListener(InnerNoticeAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onClose() {
        InnerNoticeAdLoader.accessDismissDialog(loader);
        loader.callClose();
    }
}

package co.lorbelix.acapella.ui.views;

import rx.functions.Action0;

class DeleteCompleteAction implements Action0 {
    final DeletePostClickListener owner;
    DeleteCompleteAction(DeletePostClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void call() {
        // restore the view..
        this.owner.view.setAlpha(1.0f);
        this.owner.view.setClickable(true);

        // pass this layout's position on and click the import view
        int position = (Integer) this.owner.layout.selfLayout.getTag();
        owner.layout.deletedView.setTag(position);
        owner.layout.deletedView.performClick();
    }
}

/*
 * Binds MyProjectActivity's list and progress bar by id from source, casting the list to the
 * field's ListView type, and findRequiredView fails if either id is missing. unbind nulls both
 * fields.
 */
package co.lorbelix.acapella.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import co.lorbelix.acapella.R;

/**
 * <p/>
 * Generated code from Butter Knife. Do not modify!
 */
public class MyProjectActivity$$ViewBinder<T extends co.lorbelix.acapella.ui.MyProjectActivity> implements ButterKnife.ViewBinder<T>
{
	@Override
	public void bind(final Finder finder, final T target, Object source)
	{
		View view;
		view = finder.findRequiredView(source, R.id.idMPFeedListView, "field 'listview'");
		target.listview = finder.castView(view, R.id.idMPFeedListView, "field 'listview'");
		view = finder.findRequiredView(source, R.id.idProgressBar, "field 'progressBar'");
		target.progressBar = view;
	}

	@Override
	public void unbind(T target)
	{
		target.listview = null;
		target.progressBar = null;
	}
}

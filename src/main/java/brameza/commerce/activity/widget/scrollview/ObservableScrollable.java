/*
 * Contract for a view that accepts a callback to notify on scroll.
 */
package brameza.commerce.activity.widget.scrollview;

public interface ObservableScrollable
{
	public void setOnScrollChangedCallback(final OnScrollChangedCallback callback);
}

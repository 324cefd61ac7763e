/*
 * Supplies NewsView with items and item views; each inflated row shows two news entries, which
 * bindViews fills from its first one or two arguments.
 */
package ixnodor.com.cn.custom.newsView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ixnodor.com.cn.R;
import ixnodor.com.cn.model.ASNews;

import java.util.List;

public class NewsAdapter<T> {
	private List<T> items;

	public NewsAdapter(List<T> items) {
		this.items = items;
		// A null or empty list is rejected here, so getCount never returns zero for a constructed
		// adapter.
		if (items == null || items.isEmpty()) {
			throw new RuntimeException("nothing to show");
		}
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public T getItem(int index) {
		return items.get(index);
	}

	public View createView(NewsView parent) {
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_news, null);
		return v;
	}

	public void bindViews(View v, T... items) {
		View news1 = v.findViewById(R.id.news1);
		View news2 = v.findViewById(R.id.news2);
		TextView news1Title = v.findViewById(R.id.news1Title);
		TextView news2Title = v.findViewById(R.id.news2Title);
		TextView news1Type = v.findViewById(R.id.news1Type);
		TextView news2Type = v.findViewById(R.id.news2Type);
		// The type label is set only for ASNews items and other types leave whatever the row held,
		// while the title always comes from toString.
		if (items[0] instanceof ASNews) {
			news1Type.setText(((ASNews) items[0]).getChannel());
		}
		news1Title.setText(items[0].toString());
		// With a single argument the second entry keeps its previous text.
		if (items.length > 1) {
			news2Title.setText(items[1].toString());
			if (items[1] instanceof ASNews) {
				news2Type.setText(((ASNews) items[1]).getChannel());
			}
		}
	}
}

/*
 * Puts full-width header views above a GridView's cells by wrapping its adapter. addHeaderView
 * wraps each view in a holder sized to the grid's inner width and keeps it in mHeaders. When
 * headers exist, setAdapter hands the grid a HeaderAdapter that puts one row of numColumns cells
 * per header ahead of the data cells. The first cell of each header row is the holder and the rest
 * are invisible fillers. Every later position is shifted back onto the wrapped adapter.
 */
package com.yy.hiido.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A GridView with full-width header rows above the cells of its adapter. Header cells report id -1;
 * data cells report the id the wrapped adapter gives. Headers are added before setAdapter.
 */
public class HeaderGridView extends GridView {

	private final ArrayList<View> mHeaders = new ArrayList<View>();

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View v) {
		// The holder measures to the grid's full width, so it spans the row it starts.
		FrameLayout holder = new FrameLayout(getContext()) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// The width is the grid's last measured width minus its left and right padding, so
				// it is only right once the grid has been measured. The incoming spec's mode is
				// kept and only its size is replaced.
				int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
						- HeaderGridView.this.getPaddingRight();
				super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
			}
		};
		holder.addView(v);
		mHeaders.add(holder);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// With no headers the adapter is passed on unwrapped, so positions and ids stay its own. A
		// null adapter is passed on as well.
		super.setAdapter(mHeaders.isEmpty() || adapter == null ? adapter : new HeaderAdapter(adapter));
	}

	/**
	 * Header cells fill whole rows: with 2 headers and 3 columns, positions 0 to 5 are header
	 * cells and data starts at 6. The max with 1 keeps at least one column when getNumColumns
	 * gives 0 or less.
	 */
	private int headerCells() {
		return mHeaders.size() * Math.max(getNumColumns(), 1);
	}

	private class HeaderAdapter extends BaseAdapter {
		final ListAdapter mAdapter;

		HeaderAdapter(ListAdapter adapter) {
			mAdapter = adapter;
			// Changes in the wrapped adapter are passed on, so the grid re-reads the shifted
			// positions.
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return headerCells() + mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return position < headerCells() ? null : mAdapter.getItem(position - headerCells());
		}

		@Override
		public long getItemId(int position) {
			return position < headerCells() ? -1 : mAdapter.getItemId(position - headerCells());
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Filler cells in header rows can report disabled, so not every item is enabled.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			if (position < headerCells()) {
				// Only a header row's first cell, the one holding the header, is enabled. With 3
				// columns, positions 0 and 3 are enabled and 1, 2, 4 and 5 are not.
				return position % Math.max(getNumColumns(), 1) == 0;
			}
			return mAdapter.isEnabled(position - headerCells());
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			// Header cells use the list's header/footer view type, which the recycler does not
			// keep. The same holder is returned each time instead of a converted data view.
			return position < headerCells() ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER : mAdapter.getItemViewType(position - headerCells());
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position >= headerCells()) {
				return mAdapter.getView(position - headerCells(), convertView, parent);
			}
			int columns = Math.max(getNumColumns(), 1);
			final View header = mHeaders.get(position / columns);
			// position / columns picks the header row. With 3 columns, position 4 is row 1, column
			// 1: a filler beside the second header.
			if (position % columns == 0) {
				return header;
			}
			// The rest of a header row: empty cells as high as the header.
			View filler = new View(parent.getContext()) {
				@Override
				protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
					// The filler takes the column width it is offered and the header's last
					// measured height, so the whole row is as tall as the header.
					setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
				}
			};
			filler.setVisibility(View.INVISIBLE);
			return filler;
		}
	}
}

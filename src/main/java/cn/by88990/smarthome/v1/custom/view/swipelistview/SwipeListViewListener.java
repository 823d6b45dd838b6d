/*
 * Callback interface for swipe-list events: items opening and closing to either side, dismissal of
 * positions, front and back view clicks, choice-mode changes, reaching the first or last item, and
 * horizontal moves.
 */
package cn.by88990.smarthome.v1.custom.view.swipelistview;

public interface SwipeListViewListener {
	void onOpened(int position, boolean toRight);

	void onClosed(int position, boolean fromRight);

	void onDismiss(int[] reverseSortedPositions);

	void onListChanged();

	void onFirstListItem();

	void onLastListItem();

	int onChangeSwipeMode(int position);

	void onStartOpen(int position, int action, boolean right);

	void onStartClose(int position, boolean right);

	void onClickFrontView(int position);

	void onClickBackView(int position);

	void onChoiceEnded();

	void onChoiceStarted();

	void onChoiceChanged(int position, boolean selected);

	void onMove(int position, float x);
}

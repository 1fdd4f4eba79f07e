package uikit.component.view;

/**
 * Told by XListView when the list is pulled to refresh or asks for its next page; id is the one
 * given to setXListViewListener.
 */
public interface IXListViewListener {

    void onRefresh(int id);

    void onLoadMore(int id);
}

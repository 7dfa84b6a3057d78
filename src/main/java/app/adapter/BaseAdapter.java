/*
 * Generic RecyclerView adapter that keeps a list of items and binds each row through the subclass
 * hooks getLayoutId, convert and convertPayloads. When the list is empty, the empty view has
 * children and the feature is enabled, the adapter reports a single EMPTY_VIEW row that hosts that
 * view instead of items. Click and long-click listeners are read when a holder is created and
 * report the holder's current position back through this adapter.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Set from the parent in onCreateViewHolder, so it is null until the first holder is created.
     */
    protected Context context;
    private boolean emptyViewEnabled = true;
    /**
     * Never null: the constructor and setData both replace null with an empty list. The caller's
     * list is kept by reference, so later changes to it need notify calls.
     */
    private List<T> data;

    private FrameLayout emptyView;

    public BaseAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    /**
     * Listeners are wired only at holder creation, so a listener set afterwards reaches only
     * holders created later. The position is read at click time because the holder may have moved
     * since it was bound.
     */
    private void bindItemListeners(final BaseViewHolder viewHolder) {
        if (viewHolder == null) return;
        View itemView = viewHolder.itemView;
        if (getOnItemClickListener() != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = viewHolder.getAdapterPosition();
                    // NO_POSITION means the holder is being removed or its position is not yet
                    // known, so the click is dropped.
                    if (adapterPosition == RecyclerView.NO_POSITION) return;
                    dispatchItemClick(v, adapterPosition);
                }
            });
        }

        if (getOnItemLongClickListener() != null) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int adapterPosition = viewHolder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) return false;
                    return dispatchItemLongClick(v, adapterPosition);
                }
            });
        }
    }

    /**
     * Triggers a full refresh only when the list holds exactly number items; a null list counts as
     * zero.
     */
    private void notifyIfSizeEquals(int number) {
        if ((data == null ? 0 : data.size()) == number) {
            notifyDataSetChanged();
        }
    }

    private int getBaseItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Returns 1 only if the empty view exists and has at least one child, the feature is enabled
     * and the list is empty; otherwise it returns 0.
     */
    private int getEmptyViewCount() {

        final boolean emptyViewEmpty = emptyView == null
                || emptyView.getChildCount() == 0;

        return emptyViewEmpty ? 0
                : !emptyViewEnabled ? 0 :
                data.size() != 0 ? 0 : 1;
    }

    /**
     * In a staggered grid the empty row spans every column; other layout managers are left alone.
     */
    private void setFullSpan(RecyclerView.ViewHolder holder) {
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.setFullSpan(true);
        }
    }

    private void dispatchItemClick(View view, int adapterPosition) {
        getOnItemClickListener().onItemClick(this, view, adapterPosition);
    }


    private boolean dispatchItemLongClick(View view, int adapterPosition) {
        return getOnItemLongClickListener().onItemLongClick(this, view, adapterPosition);
    }


    public void addItem(T item) {
        data.add(item);
        notifyItemInserted(data.size() - 1);
        // Going from zero to one item swaps the empty-view row for the item while getItemCount
        // stays at 1, so the insert notice alone does not match the count; the full refresh
        // rebinds that row with its new type.
        notifyIfSizeEquals(1);
    }

    @Override
    public int getItemCount() {
        // Example: an empty list with a populated empty view reports 1 row, and three items report
        // 3.
        return 1 != getEmptyViewCount() ? data.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the empty type while the empty view is shown; otherwise the type is
        // RecyclerView's default unless a subclass overrides this method.
        if (getEmptyViewCount() == 1) {
            return EMPTY_VIEW;
        }
        return getBaseItemViewType(position);
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public final OnItemLongClickListener getOnItemLongClickListener() {
        return onItemLongClickListener;
    }

    protected abstract void convert(BaseViewHolder helper, int position, T item);


    protected void convertPayloads(BaseViewHolder helper, T item, List<Object> payloads) {

    }

    @LayoutRes
    public abstract int getLayoutId(int type);


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        switch (holder.getItemViewType()) {
            case EMPTY_VIEW:
                break;
            default:
                convert(holder, position, getItem(position));
                break;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind; otherwise only convertPayloads runs, and the
        // empty view is never rebound.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }

        switch (holder.getItemViewType()) {
            case EMPTY_VIEW: {

            }
            break;
            default: {
                convertPayloads(holder, getItem(position), payloads);
            }
            break;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        BaseViewHolder holder = null;
        this.context = parent.getContext();
        // A View can have only one parent, so the shared empty view is detached from any earlier
        // parent before a new holder wraps it.
        if (viewType == EMPTY_VIEW) {
            if (emptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            holder = new BaseViewHolder(emptyView);
        } else {
            // Inflates with attachToRoot false so the RecyclerView adds the row itself while the
            // parent's layout params still apply.
            View view = LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false);
            holder = new BaseViewHolder(view);
            bindItemListeners(holder);
        }
        holder.attachAdapter(this);
        return holder;
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        if (type == EMPTY_VIEW) {
            setFullSpan(holder);
        }
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {

        void onItemClick(@NonNull BaseAdapter adapter,
                         @NonNull View view, int position);

    }


    public interface OnItemLongClickListener {

        boolean onItemLongClick(@NonNull BaseAdapter adapter, @NonNull View view, int position);

    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }


    private OnItemLongClickListener onItemLongClickListener;


    /**
     * Reserved view type; binding treats any holder of this type as the empty view, so subclass
     * layout types should use other values.
     */
    public static final int EMPTY_VIEW = 1365;

}

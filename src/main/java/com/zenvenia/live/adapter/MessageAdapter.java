/*
 * Shows a message list whose last row may be a footer: a placeholder entity with item type -1,
 * held in the same list as the messages. Message rows show avatar, unread dot, title, content,
 * relative time and a swipe menu with delete. Tapping a row opens the message detail screen, and
 * delete is passed to the action listener with the row's position. The hasFooter flag tracks the
 * footer so addFooter adds only one.
 */
package com.zenvenia.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.common.app.callback.OnConfirmKeyClickListener;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.bean.MessageEntity;
import com.zenvenia.live.ui.activity.message.MessageDetailActivity;
import com.zenvenia.live.utils.AnalyticsUtils;
import com.zenvenia.live.utils.ImageLoader;
import com.zenvenia.live.utils.TimeUtils;
import com.zenvenia.live.widget.swipe.SwipeHorizontalMenuLayout;
import com.zenvenia.live.widget.swipe.SwipeMenuLayout;
import com.zenvenia.live.widget.swipe.SwipeMenuListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    /**
     * Holds both real messages and the footer placeholder, so counts and emptiness include the
     * footer.
     */
    protected List<MessageEntity> messages = new ArrayList<>();
    private Context context;
    private OnConfirmKeyClickListener<MessageEntity, Integer> listener;
    private boolean hasFooter;

    private LayoutInflater inflater;
    
    public MessageAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    private List<MessageEntity> getItems() {
        return messages;
    }

    private void onDeleteClick(MessageEntity item, int position, View view) {
        listener.onConfirm(item, position);
    }

    private void onItemClick(MessageEntity item, int position, View view) {
        AnalyticsUtils.onEvent(context, "click_messagePage_messageItem");

        // Type "2" opens the detail screen with code 64; any other type uses 32.
        int messageType = 32;
        if ("2".equals(item.getType())) {
            messageType = 64;
        }
        context.startActivity(MessageDetailActivity.createIntent(
                context, messageType, item.getMessageId(), position
        ));
    }


    public void addMessage(MessageEntity message) {
        int index = messages.size();
        messages.add(message);
        notifyItemInserted(index);
    }

    public void addMessages(Collection<MessageEntity> newMessages) {
        int index = messages.size();
        // addAll returns false when nothing was added, so an empty collection sends no insert
        // notice.
        if (messages.addAll(newMessages)) {
            notifyItemRangeInserted(index, newMessages.size());
        }
    }


    public boolean isFooterShown() {
        return hasFooter;
    }

    /**
     * Returns true only when the list exists and is empty; a list holding only the footer counts
     * as not empty.
     */
    public boolean isEmpty() {
        return messages != null && messages.isEmpty();
    }

    public boolean isNotEmpty() {
        return !isEmpty();
    }

    public boolean isFooterHidden() {
        return !isFooterShown();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).getItemType();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        int type = getItemViewType(position);
        // -1 marks the footer item
        if (type != -1) {
            MessageEntity item = messages.get(position);

            ImageView ivHead = holder.getView(R.id.iv_avatar);
            ImageLoader.loadWithPlaceholders(context, item.getAvatar(),
                    R.drawable.default_head_img, R.drawable.default_head_img,
                    ivHead);


            ImageView ivPoint = holder.getView(R.id.iv_message_point);
            ivPoint.setVisibility(item.hasRead() ? View.INVISIBLE : View.VISIBLE);


            TextView tvTitle = holder.getView(R.id.tv_title);
            tvTitle.setText(item.getTitle());

            TextView tvContent = holder.getView(R.id.tv_content);
            tvContent.setText(item.getContent());

            TextView tvTime = holder.getView(R.id.tv_time);
            tvTime.setText(TimeUtils.formatRelativeTimeString(item.getCreateTime(), false, false));

            TextView tvDelete = holder.getView(R.id.tv_delete);
            // The lambdas capture the position at bind time, which is why removeMessage rebinds
            // the rows that follow a removal. The delete handler is only attached if a listener is
            // set before the bind.
            if (tvDelete != null && listener != null) {
                tvDelete.setOnClickListener(view -> onDeleteClick(item, position, view));
            }

            ImageView arrowView = holder.getView(R.id.iv_arrow);
            // Reset to visible on each bind, since the swipe listener may have hidden it on a
            // recycled row.
            arrowView.setVisibility(View.VISIBLE);
            SwipeHorizontalMenuLayout sml = holder.getView(R.id.sml);
            sml.setSwipeListener(new SwipeMenuListener() {
                @Override
                public void onStartSwipe(SwipeMenuLayout swipeMenuLayout) {

                }

                @Override
                public void onEndSwipe(SwipeMenuLayout swipeMenuLayout) {

                }

                @Override
                public void onMenuOpened(SwipeMenuLayout swipeMenuLayout) {
                    arrowView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onMenuClosed(SwipeMenuLayout swipeMenuLayout) {
                    arrowView.setVisibility(View.INVISIBLE);
                }
            });

            holder.itemView.setOnClickListener(view -> onItemClick(item, position, view));
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        // The footer row uses its own layout; every other type uses the message item layout.
        if (viewType == -1) {
            layoutId = R.layout.activity_message_item_footer;
        } else {
            layoutId = R.layout.activity_message_item;
        }
        View view = inflater.inflate(layoutId, parent, false);
        return new ItemViewHolder(view);
    }

    public void removeMessage(int position) {
        if (position < 0 || position >= messages.size()) {
            return;
        }

        messages.remove(position);
        notifyItemRemoved(position);
        // The rows after the removed one have shifted up, so they are rebound to refresh their
        // captured positions. For example, removing position 2 of 5 leaves 4 rows and rebinds
        // positions 2 to 3. This is skipped when the last row was removed.
        if (position != getItems().size()) {
            notifyItemRangeChanged(position, messages.size() - position);
        }
    }

    public void removeFooter() {
        // The flag is cleared even when the last row is not a footer.
        hasFooter = false;
        // The footer is removed by dropping the last item, which is where addFooter appended it,
        // and only when that item is the footer.
        if (isNotEmpty() && getItemViewType(messages.size() - 1) == -1) {
            removeMessage(messages.size() - 1);
        }
    }

    public void addFooter() {
        // Repeated calls add only one footer. It is appended at the end, so it must stay last for
        // removeFooter to find it.
        if (!hasFooter) {
            MessageEntity footer = new MessageEntity();
            footer.setItemType(-1);
            addMessage(footer);
        }
        hasFooter = true;
    }

    public void setActionListener(OnConfirmKeyClickListener<MessageEntity, Integer> listener) {
        this.listener = listener;
    }

    /**
     * Out-of-range positions are ignored. Otherwise the message is marked read and its row is
     * redrawn, which hides its unread dot.
     */
    public void markAsRead(int position) {
        if (position < 0 || position >= messages.size()) {
            return;
        }
        MessageEntity message = messages.get(position);
        message.setRead();
        notifyItemChanged(position);
    }

}

/*
 * Shows a paged list of messages and lets the user mark each one as read, which removes it from
 * the list. onCreate sets up the adapter, then the MessageViewModel observers, then requests the
 * first page. The view model answers through LiveData, and showMessages appends each page, moves
 * the lastMessageId cursor and recomputes the empty, no-more and footer state. Marking a row as
 * read goes from the adapter's action listener to the view model, and comes back either as a
 * position to remove or as an error pair for a retry dialog. A read event that the detail screen
 * posts on the event bus updates the matching row in place.
 */
package com.zenvenia.live.ui.activity.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import base.common.app.callback.OnConfirmKeyClickListener;
import base.common.app.callback.PkCloseCallback;
import app.event.EventBus;
import app.event.EventReceiver;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.adapter.MessageAdapter;
import com.zenvenia.live.api.LoadingState;
import com.zenvenia.live.bean.MessageEntity;
import com.zenvenia.live.binding.MessageBinding;
import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.decoration.LinearDividerDecoration;
import com.zenvenia.live.factory.ServiceFactory;
import com.zenvenia.live.ui.activity.BaseViewModelActivity;
import com.zenvenia.live.utils.NetworkUtils;
import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.utils.ToastUtils;
import com.zenvenia.live.widget.dialog.CommonDialog;
import com.zenvenia.live.widget.dialog.DialogButtonListener;
import com.ixnobex.baselibrary.aidl.GodIntent;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * Cles：消息列表页
 */
public class MessageActivity extends BaseViewModelActivity implements EventReceiver {

    private MessageBinding binding;

    private MessageViewModel viewModel;
    /**
     * Cursor sent with every page request. It is "0" for the first page, then the id of the last
     * message of the latest non-empty page. Refresh and retry send the current value as well, so
     * they continue from the cursor.
     */
    private String lastMessageId = "0";
    /**
     * Set once a null or empty page arrives, or once the list is empty with nothing left to load.
     * Nothing in this class clears it, and while it is true load-more stays disabled.
     */
    private boolean noMoreData;
    private MessageAdapter adapter;
    /**
     * The dialog is built again for each error unless one is still on screen, so its title and
     * retry action are the ones captured from the error that built it.
     */
    private CommonDialog errorDialog;

    /**
     * Used by the detail screen to reopen this list when that screen was entered from a push.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, MessageActivity.class);
    }

    @Override
    public void initView() {
        // Listens for the read event the detail screen posts after it shows a message; onDestroy
        // removes this registration.
        EventBus.register("update_message_read", this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MessageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Order matters: observeViewModel must create the view model before updateNetworkView,
        // because requestMessages does nothing while viewModel is null.
        initRecyclerView();
        observeViewModel();
        updateNetworkView();
        initView();
        checkPermissionDialog();
    }

    private void updateNetworkView() {
        // Without a network no request is sent and only the offline layout is shown; with one, the
        // first page is requested with the loading indicator.
        if (NetworkUtils.isNetworkAvailable(this)) {
            binding.noNetworkLayout.setVisibility(View.GONE);
            requestMessages(true);
        } else {
            binding.noNetworkLayout.setVisibility(View.VISIBLE);
            binding.contentLayout.setVisibility(View.GONE);
        }
    }

    private void initRecyclerView() {
        binding.backView.setOnClickListener(this::onBackClick);
        adapter = new MessageAdapter(this);
        adapter.setActionListener(confirmListener);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setHasFixedSize(true);

        LinearDividerDecoration.Builder builder = new LinearDividerDecoration.Builder(this);
        builder.setDividerHeight(R.dimen.x1);
        builder.setLeftMargin(R.dimen.x151);
        builder.setRightMargin(R.dimen.x40);
        builder.setColor(R.color.c_e4e4e4);
        LinearDividerDecoration divider = builder.build();
        binding.recyclerView.addItemDecoration(divider);
        binding.loadStateView.setRetryClickListener(this::refreshData);

        // Pull-to-refresh is turned off, so new pages arrive only through load-more at the bottom
        // and through the load-state retry button.
        binding.refreshLayout.setEnableRefresh(false);
        binding.refreshLayout.setOnLoadMoreListener(this::onLoadMore);
    }

    private void observeViewModel() {
        // errorDialogData carries two kinds of failure: page-load failures, posted as null, and
        // mark-read failures, posted as a title plus a retry callback.
        viewModel = new ViewModelProvider(this, ServiceFactory.createMessageViewModelFactory()).get(MessageViewModel.class);
        viewModel.loadingState.observe(this, this::onLoadingStateChanged);
        viewModel.errorDialogData.observe(this, this::onMessagesResult);
        viewModel.messageList.observe(this, this::onMessagesLoaded);
        viewModel.markReadPosition.observe(this, this::onMessageRead);
    }

    private void onBackClick(View view) {
        finish();
    }

    // 刷新列表
    private void refreshData() {
        requestMessages(true);
    }

    // 加载更多
    private void onLoadMore(RefreshLayout refreshLayout) {
        loadMoreData();
    }

    private void onLoadingStateChanged(LoadingState loadingState) {
        if (loadingState == LoadingState.SHOW_LOADING) {
            showLoading2();
        } else {
            hideLoading2();
        }
    }

    private void onMessagesResult(Pair<String, PkCloseCallback> error) {
        // Load-more is finished first, so the bottom spinner stops whether or not a dialog
        // follows.
        binding.refreshLayout.finishLoadMore();
        handleError(error);
    }

    private void onMessagesLoaded(List<MessageEntity> messages) {
        binding.refreshLayout.finishLoadMore();
        showMessages(messages);
    }

    private void stopScroll() {
        binding.recyclerView.stopScroll();
    }

    private void onMessageRead(Integer position) {
        // A failed mark-read posts -1, which is ignored here; any other position removes that row.
        if (position >= 0) {
            adapter.removeMessage(position);
            // Halts any scrolling still running 100 ms after the row is removed.
            binding.recyclerView.postDelayed(this::stopScroll, 100);

            // The footer is dropped once the list gets short: at 3 or fewer items when noMoreData
            // is set, at 2 or fewer otherwise. For example, removing one of 4 rows with noMoreData
            // set leaves 3, so the footer goes.
            if (adapter.getItemCount() <= (noMoreData ? 3 : 2) && adapter.isFooterShown()) {
                adapter.removeFooter();
            }
            updateEmptyState();
        }
    }

    private void loadMoreData() {
        requestMessages(false);
    }

    private void handleError(Pair<String, PkCloseCallback> error) {
        // With rows already on screen, an error only becomes a dialog, and a null error from a
        // failed page load shows nothing. With an empty list, the full-screen retry view replaces
        // the content.
        if (adapter.getItemCount() > 0) {
            showRetryDialog(error);
        } else {
            binding.loadStateView.show();
            binding.contentLayout.setVisibility(View.GONE);
        }
    }

    private void updateEmptyState() {
        binding.refreshLayout.finishLoadMore();
        binding.noMoreView.setVisibility(View.GONE);
        int itemCount = adapter.getItemCount();
        // An empty adapter requests the next page while more data may exist. Otherwise it forces
        // noMoreData, so setEnableLoadMore receives false from then on.
        if (itemCount <= 0 && !noMoreData) {
            loadMoreData();
        } else if (itemCount <= 0) {
            binding.refreshLayout.setVisibility(View.GONE);
            binding.noMoreView.setVisibility(View.GONE);
            binding.emptyLayout.setVisibility(View.VISIBLE);
            noMoreData = true;
        } else if (noMoreData) {
            // With no more data, the inline no-more hint shows only for one or two rows; longer
            // lists get the adapter footer from updateFooter instead.
            if (itemCount <= 2) {
                binding.noMoreView.setVisibility(View.VISIBLE);
            }
        }
        binding.refreshLayout.setEnableLoadMore(!noMoreData);
    }

    /**
     * isNotify becomes the view model's showLoading flag: true for the first page and for retries,
     * false for load-more.
     */
    private void requestMessages(boolean isNotify) {
        if (viewModel != null) {
            binding.loadStateView.hide();
            viewModel.loadMessages(lastMessageId, isNotify);
        }
    }


    /**
     * Runs only when noMoreData is set. It turns load-more off, then shows the inline hint for one
     * or two rows, or adds the adapter footer once for longer lists; for example, 5 rows with no
     * footer yet adds one.
     */
    private void updateFooter() {
        binding.refreshLayout.finishLoadMore();
        binding.refreshLayout.setNoMoreData(true);
        binding.refreshLayout.setEnableLoadMore(false);
        int i = adapter.getItemCount();
        // 底部提示
        if (i > 0) {
            if (i <= 2) {
                binding.noMoreView.setVisibility(View.VISIBLE);
            } else {
                binding.noMoreView.setVisibility(View.GONE);
                if (adapter.isNotEmpty() && adapter.isFooterHidden()) {
                    adapter.addFooter();
                }
            }
        }
    }

    private void showRetryDialog(Pair<String, PkCloseCallback> error) {
        // A null error comes from a failed page load and gets no dialog.
        if (error == null) return;
        if (errorDialog == null || !errorDialog.isShowing()) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setTitle(error.first);
            builder.setNegativeText(ResourceUtils.getString(R.string.cancel));
            builder.setPositiveText(ResourceUtils.getString(R.string.retry));
            builder.setListener(new DialogButtonListener() {
                @Override
                public void onNegativeClick() {
                    errorDialog.dismiss();
                }

                @Override
                public void onPositiveClick() {
                    errorDialog.dismiss();
                    // The retry callback repeats the failed mark-read with the same position and
                    // message id.
                    error.second.onClose();
                }
            });
            errorDialog = builder.create();
        }
        // Skipped while the activity is finishing, or while the dialog is already on screen.
        if (!isFinishing() && !errorDialog.isShowing()) {
            errorDialog.show();
        }
    }

    private void checkPermissionDialog() {
        // 通知栏权限
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) return;
        if (!SystemConfigPrefs.getInstance().getBoolean("isShowPermissionDialog", true))
            return;
    }


    /**
     * Adapter action for a row. Without a network only a toast is shown and nothing is sent;
     * otherwise the view model marks the message read and reports the position back through
     * markReadPosition.
     */
    private final OnConfirmKeyClickListener<MessageEntity, Integer> confirmListener = new OnConfirmKeyClickListener<MessageEntity, Integer>() {
        @Override
        public void onConfirm(MessageEntity messageEntity, Integer position) {
            if (!NetworkUtils.isNetworkAvailable(MessageActivity.this)) {
                ToastUtils.showNoNetToast();
                return;
            }

            viewModel.markAsRead(position, messageEntity.getMessageId());
        }
    };

    private void refreshState() {
        // updateEmptyState runs first because it may set noMoreData for an empty list, and that
        // flag then decides whether updateFooter runs.
        updateEmptyState();
        if (noMoreData) {
            updateFooter();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    public void showMessages(List<MessageEntity> messages) {
        // A null or empty page ends paging. A non-empty page is appended and its last id becomes
        // the next cursor; for example, a page ending with id "120" makes the next request send
        // "120".
        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.loadStateView.hide();
        if (messages == null || messages.isEmpty()) {
            noMoreData = true;
        } else {
            adapter.addMessages(messages);
            lastMessageId = messages.get(messages.size() - 1).getMessageId();
        }
        refreshState();
    }

    @Override
    public void onEvent(GodIntent intent) {
        if ("update_message_read".equalsIgnoreCase(intent.getAction())) {
            // The position comes from the detail screen's itemPosition extra, which is -1 when
            // that extra is missing; it is passed to the adapter unchanged.
            int itemPosition = intent.getIntExtra("readPosition", -1);
            adapter.markAsRead(itemPosition);
        }
    }
}

/*
 * Shows one message in full, opened either from the message list, with a message id and list
 * position, or from a push notification, with push data. onCreate reads the intent, sets up the
 * back and retry controls, observes a MessageViewModel and requests the detail when a network is
 * available; onNewIntent repeats the reading and the request on the same instance. When a detail
 * arrives, it reports the read to DataGatherManager, posts the list position on the event bus so
 * the list can update that row, and fills the lesson section unless the message type is "2".
 * Leaving a screen entered from a push reopens the message list.
 */
package com.zenvenia.live.ui.activity.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import app.event.EventBus;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.api.LoadingState;
import com.zenvenia.live.bean.MessageItem;
import com.zenvenia.live.bean.PushData;
import com.zenvenia.live.binding.MessageDetailActivityBinding;
import com.zenvenia.live.factory.ServiceFactory;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.ui.activity.BaseViewModelActivity;
import com.zenvenia.live.utils.ImageLoader;
import com.zenvenia.live.utils.NetworkUtils;
import com.zenvenia.live.utils.TimeUtils;
import com.ixnobex.baselibrary.aidl.GodIntent;

/**
 * Cles：消息详情
 */
public class MessageDetailActivity extends BaseViewModelActivity {

    private MessageDetailActivityBinding binding;

    private MessageViewModel viewModel;
    private String msgId;
    private String lessonId;
    private String messageType;
    /**
     * 16 marks entry through createPushIntent. Any other value, including the default 32, takes
     * the list path.
     */
    private int type = 32;
    /**
     * Row position on the list screen, sent back in the read event; -1 when the intent carries
     * none.
     */
    private int itemPosition = -1;

    /**
     * The caller's source goes into the same type extra as the push path, so a source of 16 here
     * is treated as a push entry.
     */
    public static Intent createIntent(Context context, int source, String msgId, int itemPosition) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra("msgId", msgId);
        intent.putExtra("itemPosition", itemPosition);
        intent.putExtra("type", source);
        return intent;
    }

    /**
     * Carries the whole parcelable push payload; parseExtras takes the message id, lesson id and
     * message type from it.
     */
    public static Intent createPushIntent(Context context, PushData pushData) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra("pushData", pushData);
        intent.putExtra("type", 16);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MessageDetailActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        parseIntent();
        initListeners();
        observeViewModel();
        updateView();
    }

    private void backToMessageList() {
        // Only a push entry opens the list, so leaving a message reached from a notification lands
        // on the list.
        if (type == 16) {
            startActivity(MessageActivity.createIntent(this));
        }
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // type is read before parseExtras because that method branches on it to pick the push
            // or the list extras.
            type = intent.getIntExtra("type", 32);
            parseExtras(intent);
            itemPosition = intent.getIntExtra("itemPosition", -1);
        }
    }

    private void updateView() {
        // Without a network no request is sent here and only the offline layout is shown.
        if (NetworkUtils.isNetworkAvailable(MessageDetailActivity.this)) {
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.noNetworkLayout.setVisibility(View.GONE);
        } else {
            binding.contentLayout.setVisibility(View.GONE);
            binding.noNetworkLayout.setVisibility(View.VISIBLE);
        }
        if (NetworkUtils.isNetworkAvailable(MessageDetailActivity.this)) {
            requestDetail();
        }
    }

    private void initListeners() {
        binding.backView.setOnClickListener(this::onBackClick);
        // Scrolling movement lets long content scroll inside the text view itself.
        binding.contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        binding.loadStateView.setRetryClickListener(this::requestDetail);
    }

    private void observeViewModel() {
        viewModel = new ViewModelProvider(this, ServiceFactory.createMessageViewModelFactory()).get(MessageViewModel.class);
        viewModel.loadingState.observe(this, this::onLoadingStateChanged);
        viewModel.messageItem.observe(this, this::showMessageItem);
        // requestState reports only transport failures. A server-side failure arrives as an item
        // with itemType -1, and an empty body or a parse error as null, both through messageItem.
        viewModel.requestState.observe(this, this::onRequestStateChanged);
    }

    private void onBackClick(View view) {
        backToMessageList();
        finish();
    }

    private void onLoadingStateChanged(LoadingState loadingState) {
        if (loadingState == LoadingState.SHOW_LOADING) {
            showLoading2();
        } else {
            hideLoading2();
        }
    }

    private void onRequestStateChanged(RequestErrorType requestErrorType) {
        if (requestErrorType == RequestErrorType.REQUEST_ERROR) {
            showError();
        }
    }

    private void showMessageItem(MessageItem item) {
        // The read event is posted only when a detail item is shown.
        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.loadStateView.setVisibility(View.GONE);

        if (item != null) {
            // The read is reported for every non-null item, including the itemType -1 placeholder,
            // before the empty check below.
            markAsRead(item.getMessage_id());

            // -1 is the placeholder the view model builds when result is not "1". Only the empty
            // layout is shown and no read event is posted.
            if (item.getItemType() == -1) {
                binding.detailLayout.setVisibility(View.GONE);
                binding.emptyLayout.setVisibility(View.VISIBLE);
                return;
            } else {
                binding.detailLayout.setVisibility(View.VISIBLE);
                binding.emptyLayout.setVisibility(View.GONE);
                GodIntent intent = new GodIntent();
                intent.setAction("update_message_read");
                intent.putExtra("readPosition", itemPosition);
                EventBus.post(intent);
            }

            ImageLoader.loadWithPlaceholders(this, item.getTeacher_avatar(), R.drawable.default_head_img, R.drawable.default_head_img, binding.avatarView);
            binding.titleView.setText(item.getTitle());
            binding.contentView.setText(item.getContent());
            binding.createTimeView.setText(TimeUtils.formatUnixTimeString(item.getCreate_time()));

            // Type "2" messages hide the lesson block. Other types show lesson name, real name,
            // begin time and comments, with fallback text when comments are empty.
            if ("2".equals(item.getType())) {
                binding.lessonInfoLayout.setVisibility(View.GONE);
            } else {
                binding.lessonInfoLayout.setVisibility(View.VISIBLE);
                String comments = item.getComments();
                if (TextUtils.isEmpty(comments)) {
                    binding.commentHeaderView.setVisibility(View.GONE);
                    binding.commentView.setText(R.string.message_student_no_data);
                } else {
                    binding.commentHeaderView.setVisibility(View.VISIBLE);
                    binding.commentView.setText(comments);
                }
                binding.lessonNameView.setText(item.getLesson_name());
                binding.realNameView.setText(item.getReal_name());
                binding.lessonTimeView.setText(String.format("上课时间： %s", TimeUtils.formatUnixTimeString(item.getReal_begin_time())));
            }
        } else {
            // A null item comes from an empty response body or a parse failure.
            binding.detailLayout.setVisibility(View.GONE);
            binding.emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void requestDetail() {
        if (viewModel != null) {
            binding.loadStateView.hide();
            // After parseExtras these ids are never null, because empty values are replaced with
            // empty strings.
            viewModel.loadMessageDetail(msgId, lessonId, messageType);
        }
    }

    private void markAsRead(String messageId) {
        // 已读上报：推送进入传入 2，其他传入 1
        String messageReadIcon = "1";
        if (type == 16) {
            messageReadIcon = "2";
        }
        // The report carries a null first argument and the message id from the loaded item, not
        // the id from the intent.
        DataGatherManager.getInstance().reportMsgSource3281(null, messageReadIcon, messageId);
    }

    private void parseExtras(Intent intent) {
        // For a push, all three ids come from the payload. For the list path only msgId is read,
        // so lessonId and messageType keep their earlier values, null on first use, and end up as
        // empty strings.
        if (type == 16) {
            PushData pushData = intent.getParcelableExtra("pushData");
            msgId = pushData.getMessageId();
            lessonId = pushData.getLessonId();
            messageType = pushData.getType();
        } else {
            msgId = intent.getStringExtra("msgId");
        }
        if (TextUtils.isEmpty(msgId)) {
            msgId = "";
        }
        if (TextUtils.isEmpty(lessonId)) {
            lessonId = "";
        }
        if (TextUtils.isEmpty(messageType)) {
            messageType = "";
        }
    }

    public void showError() {
        binding.contentLayout.setVisibility(View.GONE);
        binding.loadStateView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The same instance is reused for a new intent. Source and ids are read again and the
        // detail is requested again, and itemPosition is read again.
        super.onNewIntent(intent);
        if (intent != null) {
            type = intent.getIntExtra("type", 32);
            // Clearing these keeps an earlier push's lesson id and type from being sent with a
            // list-path message, which only sets msgId.
            lessonId = null;
            messageType = null;
            parseExtras(intent);
            itemPosition = intent.getIntExtra("itemPosition", -1);
            // Unlike onCreate, the request here is sent without a network check.
            requestDetail();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The list is started after the default back handling, and only for push entries.
        backToMessageList();
    }
}

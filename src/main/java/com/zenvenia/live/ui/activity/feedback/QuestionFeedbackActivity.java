/*
 * Runs a feedback form where the user picks a bug type from choices loaded by FeedbackViewModel,
 * writes a description, enters a phone number, attaches up to three images and submits. onCreate
 * reads the intent, builds the views and only then starts the view model, whose LiveData drives
 * the loading spinner, the bug-type radio buttons, submit results and error dialogs. A submit
 * result goes through FeedbackHandler, which stores the submit time in ConfigPrefs, shows a result
 * overlay and hides it three seconds later, closing the screen on success. When a stored submit
 * time is under 180 seconds old on entry, the form is hidden and a per-second countdown is shown
 * instead. Logged-in and not-logged-in users keep separate stored times for this.
 */
package com.zenvenia.live.ui.activity.feedback;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import fendefen.student.app.mobile.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvenia.live.adapter.UploadPhotoAdapter;
import com.zenvenia.live.api.LoadingState;
import com.zenvenia.live.bean.BugTypeEntity;
import com.zenvenia.live.binding.QuestionFeedbackBinding;
import com.zenvenia.live.cache.ConfigPrefs;
import com.zenvenia.live.factory.ServiceFactory;
import com.zenvenia.live.listener.SimpleTextWatcher;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.manager.GatherDataManager;
import com.zenvenia.live.ui.activity.BaseViewModelActivity;
import com.zenvenia.live.utils.AnalyticsUtils;
import com.zenvenia.live.utils.ImagePickHelper;
import com.zenvenia.live.utils.NetworkUtils;
import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.utils.TimeUtils;
import com.zenvenia.live.utils.ToastUtils;
import com.zenvenia.live.widget.dialog.CommonDialog;
import com.zenvenia.live.widget.dialog.DialogButtonListener;
import com.ixnobex.baselibrary.utils.ClickUtils;
import com.ixnobex.baselibrary.utils.StringUtils;
import com.ixnobex.baselibrary.utils.TextCheckUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Image slots live in images as selected files followed by at most one null add slot. Submit stays
 * disabled until updateSubmitButton sees a bug type, a trimmed description of at least 4
 * characters and a valid phone number.
 */
public class QuestionFeedbackActivity extends BaseViewModelActivity<FeedbackViewModel> implements EasyPermissions.PermissionCallbacks, View.OnClickListener {

    private QuestionFeedbackBinding binding;
    private Context context;

    /**
     * One handler serves the result display, the result dismissal and both countdowns. onDestroy
     * clears all of its pending messages.
     */
    private final Handler handler = new FeedbackHandler(this);
    /**
     * A static nested class holding only a WeakReference, so delayed messages queued here do not
     * keep the activity strongly reachable through the handler.
     */
    private static class FeedbackHandler extends Handler {
        private final WeakReference<QuestionFeedbackActivity> activityRef;

        FeedbackHandler(QuestionFeedbackActivity activity) {
            this.activityRef = new WeakReference<QuestionFeedbackActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity has been collected are ignored.
            if(activityRef.get() == null) return;

            QuestionFeedbackActivity activity = activityRef.get();
            switch (msg.what) {
                // Submit result. On success the server time is saved under count_down when user
                // info is present, or under count_down_install otherwise. initViews later compares
                // that time against the 180 second window.
                case 10001:
                    Bundle bundle = msg.getData();
                    boolean result = bundle.getBoolean("result");
                    String errorMsg = bundle.getString("errorMsg");


                    if(result) {
                        if(!TextCheckUtils.isBlank(activity.userInfo)) {
                            ConfigPrefs.getInstance().putLong("count_down", TimeUtils.getServerTimeMillis());
                        } else {
                            ConfigPrefs.getInstance().putLong("count_down_install", TimeUtils.getServerTimeMillis());
                        }

                    }

                    activity.showResult(result, errorMsg);

                    // Reuses the same bundle so the 10002 message, three seconds later, still
                    // knows whether the submit succeeded.
                    Message msgOut = activity.handler.obtainMessage();
                    msgOut.what = 10002;
                    msgOut.setData(bundle);
                    activity.handler.sendMessageDelayed(msgOut, 3000);
                    break;
                // Hides the overlay. Only a successful submit finishes the activity; a failed one
                // leaves the form open for another attempt.
                case 10002:
                    activity.hideResult();
                    Bundle data = msg.getData();
                    if(data.getBoolean("result")) {
                        activity.finish();
                    }
                    break;

                // Logged-in countdown tick. Each tick decrements and reschedules itself a second
                // later, so 120 remaining seconds reach 0 after 120 ticks.
                case 10003:
                    if(activity.countDownSeconds > 0) {
                        activity.countDownSeconds--;
                        // TimeUtils formats the remaining time, which is wrapped in a colored font
                        // tag and placed ahead of a fixed message.
                        String countDownHtml = "<font color='#d14a4a'>"+ TimeUtils.formatChineseDuration(activity.countDownSeconds) + "</font>\u540e\uff0c\u53ef\u518d\u6b21\u53cd\u9988\u65b0\u7684\u95ee\u9898";
                        // The two-argument Html.fromHtml exists only from API 24. Older devices
                        // use the single-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            activity.binding.feedbackCountDownTime.setText(Html.fromHtml(countDownHtml, Html.FROM_HTML_MODE_COMPACT));
                        else
                            activity.binding.feedbackCountDownTime.setText(Html.fromHtml(countDownHtml));

                        sendEmptyMessageDelayed(10003, 1000);
                    } else {
                        //时间归零
                        this.removeMessages(10003);
                        // Resetting the stored time to 0 makes the elapsed time on a later visit
                        // the full server time, far above 180, so the form is shown.
                        ConfigPrefs.getInstance().putLong("count_down", 0);
                        activity.binding.feedbackScrollView.setVisibility(View.VISIBLE);
                        activity.binding.feedbackTimeScrollView.setVisibility(View.GONE);
                    }
                    break;
                // The same countdown for the not-logged-in case, using installCountDownSeconds and
                // the count_down_install key.
                case 10004:
                    if(activity.installCountDownSeconds > 0) {
                        activity.installCountDownSeconds--;
                        String countDownHtml = "<font color='#d14a4a'>"+ TimeUtils.formatChineseDuration(activity.installCountDownSeconds) + "</font>\u540e\uff0c\u53ef\u518d\u6b21\u53cd\u9988\u65b0\u7684\u95ee\u9898";
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            activity.binding.feedbackCountDownTime.setText(Html.fromHtml(countDownHtml, Html.FROM_HTML_MODE_COMPACT));
                        else
                            activity.binding.feedbackCountDownTime.setText(Html.fromHtml(countDownHtml));

                        sendEmptyMessageDelayed(10004, 1000);
                    } else {
                        //时间归零
                        this.removeMessages(10004);
                        ConfigPrefs.getInstance().putLong("count_down_install", 0);
                        activity.binding.feedbackScrollView.setVisibility(View.VISIBLE);
                        activity.binding.feedbackTimeScrollView.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    /**
     * Intent extra keys. problem_type is passed to loadBugTypes, and page is used only in the page
     * report.
     */
    private static final String EXTRA_PROBLEM_TYPE = "problem_type";
    private static final String EXTRA_PAGE_ID = "page";

    private CommonDialog dialog;
    /**
     * The wait between submissions, in seconds. initViews turns it into the seconds still
     * remaining, and 10003 messages count that value down to 0.
     */
    private long countDownSeconds = 180;
    /**
     * The not-logged-in counterpart of countDownSeconds, counted down by 10004 messages.
     */
    private long installCountDownSeconds = 180;
    /**
     * Type string of the checked bug choice. It stays empty until one is picked, which keeps
     * submit disabled.
     */
    private String bugType = "";

    /**
     * Read and cleared by the multi-character branch of the description watcher.
     */
    private boolean skipTextChange = false;

    /**
     * Stored user info. Null or empty selects the not-logged-in countdown path in initViews.
     */
    private String userInfo;

    /**
     * Index of the image slot that a picker result should fill. It is set when an empty slot is
     * tapped and reset to -1 when the pick ends, so a result with no pending slot is dropped.
     */
    private int pendingIndex;

    /**
     * The list shown by imageAdapter. The add and delete paths keep it at no more than three
     * entries, with a null placeholder last while fewer than three files are chosen.
     */
    private List<File> images = new ArrayList<>(3);

    private UploadPhotoAdapter imageAdapter;

    /**
     * Recomputed on every phone field change from StringUtils.isValidPhoneNumber.
     */
    private boolean phoneValid;

    /**
     * The phone field text with spaces removed, which is the value submitted.
     */
    private String phoneNumber;

    /**
     * Created on the first pick and then reused; onActivityResult forwards results only to an
     * existing instance.
     */
    private ImagePickHelper photoPicker;

    /**
     * Maps RadioButton ids to bug types. showBugTypes uses each list index as both the key and the
     * view id.
     */
    private SparseArray<BugTypeEntity> bugTypes = new SparseArray<>();

    private String problemType;

    private FeedbackViewModel viewModel;

    /**
     * Without extras, loadIntentData falls back to an empty problem type and page id "2".
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, QuestionFeedbackActivity.class);
        return intent;
    }

    /**
     * 便捷方法：创建指定问题类型的意图
     *
     * @param problemType 问题类型
     * @return Intent对象
     */
    public static Intent newIntentWithType(Context context, String problemType) {
        Intent intent = new Intent(context, QuestionFeedbackActivity.class);
        intent.putExtra(EXTRA_PROBLEM_TYPE, problemType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding is inflated first because every later step reads views through it.
        binding = QuestionFeedbackBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        context = this;

        // problemType must be set before initViewModel calls loadBugTypes with it.
        loadIntentData();
        initViews();
        bindClickListeners();
        initViewModel();
    }

    /**
     * Reads the page id (default "2") and the problem type (default empty) from the intent, then
     * reports the page view together with the gathered data.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        String pageId = "2";
        if(intent != null) {
            String temPageId = intent.getStringExtra(EXTRA_PAGE_ID);
            if(!TextUtils.isEmpty(temPageId)) {
                pageId = temPageId;
            }

            problemType = intent.getStringExtra(EXTRA_PROBLEM_TYPE);
            if(TextUtils.isEmpty(problemType)) problemType = "";
        } else {
            problemType = "";
        }

        DataGatherManager.getInstance().reportPage3272(GatherDataManager.getInstance().getGatherData(), pageId);
    }

    private void bindClickListeners() {
        binding.lessonBackBtn.setOnClickListener(this);
        binding.feedbackSubmitBtn.setOnClickListener(this);
        binding.feedbackBigPhotoIv.setOnClickListener(this);
        binding.feedbackBackBtn.setOnClickListener(this);
    }

    /**
     * Chooses between the form and the countdown, styles the photo title, and wires the
     * description, phone and image listeners. The image list starts with a single empty slot.
     */
    private void initViews() {
        userInfo = ConfigPrefs.getInstance().getString("user_info", null);
        if(TextUtils.isEmpty(userInfo)){
            //第一次安装未登录
            long lastSubmitMilliseconds = ConfigPrefs.getInstance().getLong("count_down_install",0);
            // Whole seconds since the last stored submit. With no stored time the default 0 makes
            // this the full server time in seconds, far above 180.
            long currentSeconds = (TimeUtils.getServerTimeMillis() - lastSubmitMilliseconds) / 1000;
            // For example, a submit 60 seconds ago gives 60, which is not above 180, so 120
            // seconds remain and the countdown starts from 120.
            if(currentSeconds > installCountDownSeconds) {
                binding.feedbackScrollView.setVisibility(View.VISIBLE);
                binding.feedbackTimeScrollView.setVisibility(View.GONE);
            } else {
                installCountDownSeconds = installCountDownSeconds - currentSeconds;
                showCountDown(installCountDownSeconds);
                // The first tick is delayed one second because showCountDown has already drawn the
                // current value.
                handler.sendEmptyMessageDelayed(10004,1000);
            }
        }else {

            String oldPhone = ConfigPrefs.getInstance().getString("phonenum_old", null);
            String phonenum = ConfigPrefs.getInstance().getString("phonenum", null);

            // Missing values become empty strings so that the equals check compares them safely.
            if (phonenum == null) {
                phonenum = "";
            }

            if (oldPhone == null) {
                oldPhone = "";
            }

            long lastSubmitMilliseconds;

            // A phone number that differs from the one seen on the last visit clears the logged-in
            // wait.
            if (!oldPhone.equals(phonenum)) {
                ConfigPrefs.getInstance().putLong("count_down", 0);
                lastSubmitMilliseconds = 0;
            } else {
                lastSubmitMilliseconds = ConfigPrefs.getInstance().getLong("count_down", 0);
            }

            // Records the current number so the next visit compares against it.
            ConfigPrefs.getInstance().putString("phonenum_old", phonenum);

            long currentSeconds = (TimeUtils.getServerTimeMillis() - lastSubmitMilliseconds) / 1000;
            if (currentSeconds > countDownSeconds) {
                binding.feedbackScrollView.setVisibility(View.VISIBLE);
                binding.feedbackTimeScrollView.setVisibility(View.GONE);
            } else {
                countDownSeconds = countDownSeconds - currentSeconds;
                showCountDown(countDownSeconds);
                handler.sendEmptyMessageDelayed(10003, 1000);
            }
        }

        // Starts disabled; only updateSubmitButton enables it.
        binding.feedbackSubmitBtn.setEnabled(false);

        String photoTitle = getResources().getString(R.string.feedback_photo_title);
        SpannableString span = new SpannableString(photoTitle);
        int color = ContextCompat.getColor(getContext(), R.color.live_face_text);
        ForegroundColorSpan textSpan = new ForegroundColorSpan(color);
        // Color and size apply to characters 7 through 19 of the title string, since the end index
        // 20 is exclusive.
        span.setSpan(textSpan, 7, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体颜色
        int size = (int) ResourceUtils.getDimension(R.dimen.x24);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(size);
        span.setSpan(sizeSpan, 7, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.feedbackPhotoTitleTv.setText(span);

        // The checked id is the list index assigned in showBugTypes.
        binding.feedbackDescriptionRg.setOnCheckedChangeListener((group, checkedId) -> onBugTypeChecked(group, checkedId));

        // Updates the character count, drops inserts containing invalid XML characters, collapses
        // runs of newlines, and gates submit on a trimmed length of at least 4.
        binding.feedbackInputDescriptionEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                binding.feedbackInputDescriptionCountTv
                        .setText(getResources().getString(R.string.feedback_description_count, String.valueOf(binding.feedbackInputDescriptionEt.getText().length())));

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                char[] charArray = s.toString().toCharArray();//当前输入框输入的内容
                // count > 1 means several characters arrived at once, such as a paste or a setText
                // from this watcher.
                if (count > 1){
                    if (skipTextChange) {
                        skipTextChange = false;
                    } else {
                        //是否含有无效的xml字符
                        if (hasInvalidXmlChar(s.subSequence(start, start + count).toString())) {
                            StringBuilder builder = new StringBuilder();
                            CharSequence subSequence = s.subSequence(0, start);
                            builder.append(subSequence);
                            if (start + 1 != charArray.length) {
                                builder.append(s.subSequence(start + count, charArray.length));
                            }
                            String newStr = builder.toString();
                            binding.feedbackInputDescriptionEt.setText(newStr);
                            binding.feedbackInputDescriptionEt.setSelection(start);
                        } else {
                            // Otherwise the text is rebuilt keeping only the first newline of each
                            // run, so "a\n\n\nb" becomes "a\nb".
                            StringBuilder newStr = new StringBuilder();//新的字符串
                            boolean hasReapetNo = false;
                            boolean lastIsNo = false;
                            for (char c : charArray) {
                                String charText = String.valueOf(c);
                                if ("\n".equals(charText)) {
                                    //连续\n就只添加一个
                                    if (lastIsNo) {
                                        hasReapetNo = true;
                                    } else {
                                        newStr.append(charText);
                                        lastIsNo = true;
                                    }
                                } else {
                                    newStr.append(charText);
                                    lastIsNo = false;
                                }
                            }
                            //有连续\n，就合并为一个\n
                            if (hasReapetNo) {
                                binding.feedbackInputDescriptionEt.setText(newStr.toString());
                                // The cursor moves past the inserted part. For example, pasting
                                // "\n\nc" at the end of "ab" yields "ab\nc" and a cursor at 2 + 4
                                // - 2 = 4, just after c.
                                binding.feedbackInputDescriptionEt.setSelection(start + newStr.toString().length() - (s.length() - count));
                            }
                        }
                    }
                }else {
                    //找到\n在集合中的位置
                    boolean hasReapetNo = false;
                    // Single-character edit: checks whether the character now at start is a
                    // newline next to another one. The length checks keep start-1 and start+1
                    // inside the array.
                    if (charArray.length > 1 && charArray.length > start) {
                        if (charArray[start] == "\n".charAt(0)) {
                            //新输入的\n与相邻的\n重复
                            if (start == 0) {
                                if (charArray[start + 1] == "\n".charAt(0)) {
                                    hasReapetNo = true;
                                }
                            } else if (start == charArray.length - 1) {
                                if (charArray[start - 1] == "\n".charAt(0)) {
                                    hasReapetNo = true;
                                }
                            } else {
                                if (charArray[start - 1] == "\n".charAt(0) || charArray[start + 1] == "\n".charAt(0)) {
                                    hasReapetNo = true;
                                }
                            }
                        }
                    }

                    if (hasReapetNo) {
                        // setText calls this watcher again synchronously with count equal to the
                        // full length. The flag makes that nested call skip the multi-character
                        // checks once.
                        skipTextChange = true;
                        // Replaces each non-overlapping pair of newlines with one, so "a\n\nb"
                        // becomes "a\nb".
                        String str = s.toString().replace("\n\n", "\n");
                        binding.feedbackInputDescriptionEt.setText(str);
                        skipTextChange = false;
                        binding.feedbackInputDescriptionEt.setSelection(start);
                    }
                }
                // Uses the same 4-character threshold as updateSubmitButton; below it, submit is
                // disabled directly.
                if(s.toString().trim().length() >= 4) {
                    updateSubmitButton();
                } else {
                    binding.feedbackSubmitBtn.setEnabled(false);
                }
            }
        });

        // Tracks the number without spaces, inserts spaces as single digits are typed, and
        // revalidates the number after every change.
        binding.feedbackInputPhoneEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Read before the spacing setText. That setText re-enters this method with count
                // equal to the whole length, so the nested call skips spacing but still re-reads
                // the number.
                phoneNumber = StringUtils.getTextWithoutSpaces(binding.feedbackInputPhoneEt);
                // 手机号按 3-4-4 分段插入空格
                if(count == 1) {
                    int length = s.toString().length();
                    // Length 3 follows the third digit, and length 8 follows the seventh digit
                    // plus the first space. For example, typing the third digit of "123" turns it
                    // into "123 " with the cursor at the end.
                    if(length == 3 || length == 8) {
                        String spaced = String.format("%s ", s);
                        binding.feedbackInputPhoneEt.setText(spaced);
                        binding.feedbackInputPhoneEt.setSelection(binding.feedbackInputPhoneEt.getText().toString().length());
                    }
                }

                if(!StringUtils.isValidPhoneNumber(phoneNumber)) {
                    phoneValid = false;
                    updateSubmitButton();
                } else {
                    phoneValid = true;
                    updateSubmitButton();
                }
            }
        });

        imageAdapter = new UploadPhotoAdapter(context);
        imageAdapter.setOnPhotoActionListener(new UploadPhotoAdapter.OnPhotoActionListener() {
            @Override
            public void onDeleteClick(int position) {
                // With three files there is no placeholder, so deleting one appends a null slot.
                // Otherwise the existing placeholder simply stays last.
                if (countSelectedImages() == 3) {
                    images.remove(position);
                    images.add(null);
                } else {
                    images.remove(position);
                }
                imageAdapter.setItems(images);
            }

            @Override
            public void onImageClick(View view, int position) {
                // A null entry is the add slot, so its index is remembered and storage permission
                // is requested before picking.
                if (images.get(position) == null) {
                    pendingIndex = position;
                    RequestPermission();
                } else {
                    // The shared-element transition to the full-screen viewer needs API 21. Older
                    // devices show the image in the in-page overlay instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Intent intent = new Intent(context, QuestionFeedbackImageActivity.class);
                        intent.putExtra("path", images.get(position).getPath());
                        startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(QuestionFeedbackActivity.this, view, "select_view").toBundle());
                    } else {
                        showImagePreview(images.get(position));
                    }
                }
            }
        });

        binding.feedbackPhotoGroupRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        binding.feedbackPhotoGroupRv.setAdapter(imageAdapter);
        images.add(null);
        imageAdapter.setItems(images);
    }

    private void initViewModel() {
        // Built through the factory from ServiceFactory. Each observer below is tied to this
        // activity's lifecycle.
        viewModel = new ViewModelProvider(this, ServiceFactory.createFeedbackViewModelFactory()).get(FeedbackViewModel.class);

        // 观察加载状态变化
        viewModel.loadingState.observe(this, state -> {
            handleLoadingState(state);
        });

        // 观察Bug类型数据变化
        viewModel.bugTypes.observe(this, bugTypes -> {
            showBugTypes(bugTypes);
        });

        // 观察提交结果变化
        viewModel.submitResult.observe(this, result -> {
            handleSubmitResult(result);
        });

        // 观察错误类型变化
        viewModel.errorType.observe(this, errorType -> {
            handleError(errorType);
        });

        // 开始加载数据
        viewModel.loadBugTypes(problemType);
    }

    /**
     * Looks up the checked id in bugTypes. An id with no entry, such as -1 when nothing is
     * checked, leaves bugType as it was.
     */
    private void onBugTypeChecked(RadioGroup group, int checkedId) {
        if (bugTypes == null) {
            return;
        }
        BugTypeEntity bugTypeEntity = bugTypes.get(checkedId);
        if (bugTypeEntity == null) {
            return;
        }
        bugType = bugTypeEntity.getType();
        updateSubmitButton();
    }

    private void handleLoadingState(LoadingState state) {
        // States other than show and hide are ignored.
        switch (state) {
            case SHOW_LOADING:
                showLoading2();
                break;
            case HIDE_LOADING:
                hideLoading2();
                break;
        }
    }

    /**
     * Posts the result to the handler, so the overlay and its delayed dismissal both go through
     * the 10001 and 10002 messages.
     */
    private void handleSubmitResult(Pair<Boolean, String> result) {
        boolean submitResult = result.first;
        String errorMsg = result.second;

        Message msg = handler.obtainMessage();
        Bundle bundle = new Bundle();
        msg.what = 10001;
        bundle.putBoolean("result", submitResult);
        bundle.putString("errorMsg", errorMsg);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    private void handleError(FeedbackType errorType) {
        // Only network errors and timeouts open the retry dialog; other types are ignored.
        switch (errorType) {
            case NET_ERROR:
                showErrorDialog(R.string.net_error);
                break;
            case NET_TIMEOUT:
                showErrorDialog(R.string.net_connected_timeout);
                break;
        }
    }

    /**
     * The in-page preview used below API 21. Memory and disk caching are both skipped for this
     * load, and tapping the overlay hides it through onClick.
     */
    private void showImagePreview(File file) {
        binding.feedbackBigPhotoIv.setVisibility(View.VISIBLE);
        RequestOptions requestOptions = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context)
                .load(file)
                .apply(requestOptions)
                .into(binding.feedbackBigPhotoIv);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Request code 100 is handled by the @AfterPermissionGranted method.
        if (requestCode != 100) {
            pickImage();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanently denied permission produces a toast; an ordinary denial passes
        // silently.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            ToastUtils.showToastWithDuration("\u672a\u5f00\u542f\u8bbf\u95ee\u5b58\u50a8\u7684\u6743\u9650\uff0c\u8bf7\u5728\u8bbe\u7f6e\u4e2d\u4fee\u6539", Toast.LENGTH_SHORT);
        }
    }

    private void pickImage() {
        if (photoPicker == null) {
            photoPicker = new ImagePickHelper(new ImagePickHelper.OnImagePickListener() {
                @Override
                public void onFileReady(File file) {
                    // Results that arrive with no pending slot are dropped.
                    if (pendingIndex == -1) {
                        return;
                    }
                    // Inserts the file ahead of the placeholder. Filling the third slot turns
                    // [a,b,null] into [a,b,c,null], and the placeholder at index 3 is removed,
                    // leaving three files.
                    images.add(pendingIndex, file);
                    if (pendingIndex == 2) {
                        images.remove(3);
                    }
                    imageAdapter.setItems(images);
                    pendingIndex = -1;
                }

                @Override
                public void onFileTooLarge() {
                    // Clears the pending slot so the placeholder stays empty.
                    pendingIndex = -1;
                    ToastUtils.showToastWithDuration("\u56fe\u7247\u592a\u5927\u4e86\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9", Toast.LENGTH_LONG);
                }

                @Override
                public void onPickFailed() {
                    pendingIndex = -1;
                }
            });
        }
        photoPicker.openImagePicker(this);
    }

    /**
     * Counts real files and skips the null placeholder, so the result ranges from 0 to 3.
     */
    private int countSelectedImages() {
        int count = 0;
        for (File f : images) {
            if (f != null) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are forwarded, and only once a pick has created photoPicker.
        if (resultCode == Activity.RESULT_OK) {
            if (photoPicker != null) {
                photoPicker.onActivityResult(context, requestCode, data);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both back buttons hide the keyboard before finishing.
        switch (v.getId()) {
            case R.id.lesson_back_btn:
            case R.id.feedback_back_btn:
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  //隐藏键盘
                }
                finish();

                break;
            case R.id.feedback_big_photo_iv:
                binding.feedbackBigPhotoIv.setVisibility(View.GONE);
                // Clears the loaded image once the overlay is hidden.
                binding.feedbackBigPhotoIv.setImageResource(0);
                break;
            case R.id.feedback_submit_btn:
                AnalyticsUtils.onEvent(getContext(), "click_feedBackPage_submit");

                if (NetworkUtils.isNetworkAvailable(context)) {
                    // Submission goes ahead only when NetworkUtils reports a connection and
                    // ClickUtils.checkFastClick(1000) returns true.
                    if (ClickUtils.checkFastClick(1000)) {

                        // 使用ViewModel提交反馈
                        viewModel.submitFeedback(
                                bugType,
                                binding.feedbackInputDescriptionEt.getText().toString().trim(),
                                images,
                                phoneNumber
                        );
                    }
                } else {
                    ToastUtils.showNoNetToast();
                }
                break;
        }
    }

    /**
     * Returns true at the first character that fails isValidXmlChar. An empty string returns
     * false.
     */
    private static boolean hasInvalidXmlChar(String str) {
        int len = str.length();
        for (int i = 0; i < len; i++) {
            char ch = str.charAt(i);
            if (!isValidXmlChar(ch)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts 0x0, tab, line feed, carriage return, 0x20 to 0xD7FF and 0xE000 to 0xFFFD. Surrogate
     * halves fail, so a pasted character stored as a surrogate pair counts as invalid.
     */
    private static boolean isValidXmlChar(char ch) {
        if (ch == 0x0 || ch == 0x9 || ch == 0xA || ch == 0xD || ch >= 0x20 && ch <= 0xD7FF || ch >= 0xE000 && ch <= 0xFFFD)
            return true;
        else
            return false;
    }

    @SuppressLint("RestrictedApi")
    @AfterPermissionGranted(100)
    private void RequestPermission() {

        //申请权限
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            pickImage();
        } else {
            ActivityCompat.requestPermissions(
                    this,
                    perms,
                    100
            );
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending result and countdown messages so none of them runs after the screen is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls the granted or denied callback and the
        // @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Hides the form, shows the countdown panel, and draws the given seconds in the same format
     * the handler ticks use.
     */
    private void showCountDown(long currentSeconds) {
        binding.feedbackScrollView.setVisibility(View.GONE);
        binding.feedbackTimeScrollView.setVisibility(View.VISIBLE);
        String countDownHtml = "<font color='#d14a4a'>" + TimeUtils.formatChineseDuration(currentSeconds) + "</font>\u540e\uff0c\u53ef\u518d\u6b21\u53cd\u9988\u65b0\u7684\u95ee\u9898";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.feedbackCountDownTime.setText(Html.fromHtml(countDownHtml, Html.FROM_HTML_MODE_COMPACT));
        } else {
            binding.feedbackCountDownTime.setText(Html.fromHtml(countDownHtml));
        }
    }

    private void showErrorDialog(int id) {
        // A hidden dialog is rebuilt, so its title matches the current error. A visible one is
        // kept as is.
        if (dialog != null && !dialog.isShowing()) {
            dialog = null;
        }
        if (dialog == null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setTitle(ResourceUtils.getString(id));
            builder.setNegativeText(ResourceUtils.getString(R.string.cancel));
            builder.setPositiveText(ResourceUtils.getString(R.string.retry));

            builder.setListener(new DialogButtonListener() {

                @Override
                public void onNegativeClick() {
                    // The listener reads the dialog field, which refers to this dialog while it is
                    // showing.
                    dialog.dismiss();
                }

                @Override
                public void onPositiveClick() {
                    dialog.dismiss();

                    // 使用ViewModel重新加载Bug类型数据
                    viewModel.loadBugTypes(problemType);
                }
            });

            dialog = builder.create();
        }

        // Does nothing while the activity is finishing, and never shows an already visible dialog
        // a second time.
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Hides all four parts of the result overlay.
     */
    private void hideResult() {
        binding.feedbackResultParentV.setVisibility(View.GONE);
        binding.feedbackResultContentV.setVisibility(View.GONE);
        binding.feedbackResultIv.setVisibility(View.GONE);
        binding.feedbackResultTv.setVisibility(View.GONE);
    }

    private void showResult(boolean result, String errorMsg) {
        binding.feedbackResultParentV.setVisibility(View.VISIBLE);
        binding.feedbackResultContentV.setVisibility(View.VISIBLE);
        binding.feedbackResultIv.setVisibility(View.VISIBLE);
        binding.feedbackResultTv.setVisibility(View.VISIBLE);

        if (result) {
            binding.feedbackResultIv.setBackgroundResource(R.drawable.ic_feedback_success);
            binding.feedbackResultTv.setText(R.string.feedback_result_success);
        } else {
            binding.feedbackResultIv.setBackgroundResource(R.drawable.ic_feedback_fail);
            // A failure shows the server message when one is given, otherwise the default failure
            // string.
            if (TextUtils.isEmpty(errorMsg)) {
                binding.feedbackResultTv.setText(R.string.feedback_result_fail);
            } else {
                binding.feedbackResultTv.setText(errorMsg);
            }
        }
    }

    /**
     * Rebuilds the radio group from the list. A null or empty list keeps the current buttons.
     */
    private void showBugTypes(List<BugTypeEntity> bugTypeList) {
        if (bugTypeList == null || bugTypeList.isEmpty()) {
            return;
        }

        int propHeight = getResources().getDimensionPixelSize(R.dimen.x60);
        int propMrg = getResources().getDimensionPixelSize(R.dimen.x28);
        int textSize = getResources().getDimensionPixelSize(R.dimen.x26);
        int propPadding = getResources().getDimensionPixelSize(R.dimen.x18);

        // Both are cleared first so that map keys and button ids match the new list.
        bugTypes.clear();
        binding.feedbackDescriptionRg.removeAllViews();

        int size = bugTypeList.size();
        for (int i = 0; i < size; i++) {
            BugTypeEntity entity = bugTypeList.get(i);
            // The list index serves as the map key and as the button id read back in
            // onBugTypeChecked.
            bugTypes.put(i, entity);

            RadioButton rb = new RadioButton(context);
            rb.setId(i);
            // A BitmapDrawable with a null bitmap removes the radio circle, leaving only the text
            // and the background selector.
            rb.setButtonDrawable(new BitmapDrawable((Bitmap) null));
            rb.setText(entity.getDes());
            rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            rb.setGravity(Gravity.CENTER);
            rb.setTextColor(getResources().getColorStateList(R.color.selector_feedback_item_tv_bg));
            rb.setBackground(getResources().getDrawable(R.drawable.feedback_select_style));
            rb.setPadding(propPadding, 0, propPadding, 0);

            android.widget.RadioGroup.LayoutParams params = new android.widget.RadioGroup.LayoutParams(android.widget.RadioGroup.LayoutParams.WRAP_CONTENT, propHeight);
            // Only buttons after the first get a left margin.
            if (i > 0) {
                params.setMargins(propMrg, 0, 0, 0);
            } else {
                params.setMargins(0, 0, 0, 0);
            }

            rb.setChecked(entity.isChecked());
            binding.feedbackDescriptionRg.addView(rb, params);
        }
    }

    /**
     * Enables submit only with a chosen bug type, a trimmed description of at least 4 characters
     * and a valid phone number. For example, "abc " trims to 3 characters and keeps submit
     * disabled.
     */
    private void updateSubmitButton() {
        String desc = binding.feedbackInputDescriptionEt.getText().toString().trim();
        if (!TextUtils.isEmpty(bugType) && !TextUtils.isEmpty(desc) && desc.length() >= 4 && phoneValid) {
            binding.feedbackSubmitBtn.setEnabled(true);
        } else {
            binding.feedbackSubmitBtn.setEnabled(false);
        }
    }
}

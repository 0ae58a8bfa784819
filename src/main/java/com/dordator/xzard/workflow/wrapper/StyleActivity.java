package com.dordator.xzard.workflow.wrapper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.dordator.base.internal.Platform;
import com.dordator.xzard.R;
import com.dordator.xzard.workflow.ImageBaseActivity;
import com.dordator.xzard.workjava.listener.SingleClickListener;
import com.dordator.xzard.workjava.utils.UiUtils;
import com.dordator.xzard.workjava.utils.ViewUitls;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Base screen of the app: binds the ButterKnife views of the layout set before super.onCreate,
 * owns a CompositeDisposable for the screen's subscriptions, sets up the tool bar
 * ({@link #initToolBar}) and the search boxes, and builds the empty view of lists. Picking and
 * taking pictures comes from {@link ImageBaseActivity}.
 */
public abstract class StyleActivity extends ImageBaseActivity {

    /**
     * Subscriptions of this screen; cleared in onDestroy. Made with the activity, so it can be used
     * from onCreate on (also before super.onCreate).
     */
    protected CompositeDisposable disposable = new CompositeDisposable();
    /**
     * The tool bar's title view (tvTitle); set by initToolBar, null before it or when the layout
     * has no tvTitle.
     */
    protected TextView titletxt;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses set their layout before super.onCreate, so the generated _ViewBinding finds
        // its views here. A class without a _ViewBinding gets Unbinder.EMPTY.
        unbinder = ButterKnife.bind(this);
    }

    /**
     * Makes the layout's tool bar (ids toolbar, tvTitle, status_bar_empty_view) the action bar,
     * with the back arrow and the given title. Returns null when the content has no tool bar.
     */
    protected Toolbar initToolBar(String title) {
        View content = findViewById(android.R.id.content);
        Toolbar toolbar = UiUtils.initToolbar(this, content, title, true);
        if (content != null) {
            titletxt = content.findViewById(R.id.tvTitle);
        }
        return toolbar;
    }

    /**
     * The tool bar's back arrow acts as the back key, so BaseFragments and the fragment back stack
     * get it first. Returns true for it; other items go to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Empty view for a list adapter: base_empty_view inflated for recyclerView, with the given
     * image and text. Each part is shown only when its flag is set; a null text keeps the layout's
     * text.
     */
    public View getRecyclerEmptyView(RecyclerView recyclerView, @DrawableRes int imageRes,
                                     String text, boolean isShowImage, boolean isShowText) {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.base_empty_view, recyclerView,
                false);
        ImageView imageView = emptyView.findViewById(R.id.imageView31);
        TextView textView = emptyView.findViewById(R.id.textView78);
        if (imageView != null) {
            if (imageRes != 0) {
                imageView.setImageResource(imageRes);
            }
            ViewUitls.setViewVisible(imageView, isShowImage);
        }
        if (textView != null) {
            if (text != null) {
                textView.setText(text);
            }
            ViewUitls.setViewVisible(textView, isShowText);
        }
        return emptyView;
    }

    /**
     * Search box that searches on demand: the keyboard's search (or Enter) key and a tap on
     * searchView hide the keyboard and pass the trimmed text to callback ("" for blank input).
     * clearImageView shows while there is text and empties the box when tapped. searchView and
     * clearImageView may be null.
     */
    public void doSearchSoftInput(String hint, TextView searchView, final EditText editText,
                                  final ImageView clearImageView, final Context context,
                                  final SingleClickListener callback) {
        if (editText == null || callback == null) {
            return;
        }
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for IME actions; a hardware Enter comes as a key event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    searchFromInput(editText, context, callback);
                    return true;
                }
                return false;
            }
        });
        if (searchView != null) {
            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchFromInput(editText, context, callback);
                }
            });
        }
        if (clearImageView != null) {
            ViewUitls.setViewVisible(clearImageView, !TextUtils.isEmpty(editText.getText()));
            clearImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.setText("");
                }
            });
            // textChanges emits the current text on subscribe, which sets the first state too.
            disposable.add(RxTextView.textChanges(editText)
                    .subscribe(new Consumer<CharSequence>() {
                        @Override
                        public void accept(CharSequence s) {
                            ViewUitls.setViewVisible(clearImageView, !TextUtils.isEmpty(s));
                        }
                    }));
        }
    }

    private void searchFromInput(EditText editText, Context context,
                                 SingleClickListener callback) {
        if (context instanceof Activity) {
            ViewUitls.HideSoftKeyboard((Activity) context, editText);
        }
        String keyword = editText.getText() == null ? "" : editText.getText().toString().trim();
        callback.singleClick(keyword);
    }

    /**
     * Search box that searches while typing: after a 500 ms pause the text goes to callback on the
     * main thread ("" for blank input). The text set before the call is not sent.
     */
    public void autoDoSearchSoftInput(String hint, EditText editText, Context context,
                                      final SingleClickListener callback) {
        if (disposable == null || editText == null || context == null || callback == null) {
            return;
        }
        if (!TextUtils.isEmpty(hint)) {
            editText.setHint(hint);
        }
        disposable.add(RxTextView.textChanges(editText)
                .skip(1)
                .debounce(500L, TimeUnit.MILLISECONDS)
                .observeOn(Platform.getMainSchedule())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence s) {
                        boolean isEmpty = TextUtils.isEmpty(s) ||
                                TextUtils.isEmpty(s.toString().trim());
                        String keyword = isEmpty ? "" : String.valueOf(s);
                        callback.singleClick(keyword);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        disposable.clear();
        if (unbinder != null) {
            // A second unbind throws, so the reference is dropped after the first.
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}

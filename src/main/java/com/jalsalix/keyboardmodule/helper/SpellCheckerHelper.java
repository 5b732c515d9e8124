/*
 * Builds tappable suggestion chips for a keyboard from the platform spell checker and writes a
 * chosen chip back into the connected text field. The constructor opens a spell checker session
 * and registers this object as its listener. onGetSentenceSuggestions clears the chip row and adds
 * one chip per suggestion, wrapping each in the punctuation found at the ends of the text last
 * passed to setBuffer. Tapping a chip finds the word around the caret with extractValidPosition,
 * swaps in the chip text, moves the caret past it and shows a single share chip instead. The
 * context lives in a static field, so every instance and the static share chip use the one given
 * to the latest constructor.
 */
package com.jalsalix.keyboardmodule.helper;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextServicesManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalix.keyboardmodule.R;
import com.jalsalix.keyboardmodule.logger.Logger;

import java.util.Locale;
import java.util.regex.Pattern;

public class SpellCheckerHelper implements SpellCheckerSession.SpellCheckerSessionListener {

    private static String TAG = SpellCheckerHelper.class.getSimpleName();
    private SpellCheckerSession mScs;
    private LinearLayout suggestion_parent;
    private InputConnection connection;
    /**
     * Static and overwritten by each constructor; getGenericShareElement and every chip read it,
     * so a helper must have been built before any chip is made.
     */
    private static Context self;
    /**
     * Text the share chip appends to the whole field content; set by each constructor.
     */
    private static String share_string;
    /**
     * Text whose first and last characters are checked for punctuation when suggestions arrive;
     * empty until setBuffer is called.
     */
    private String buffer;

    public SpellCheckerHelper(Context context, LinearLayout suggestionParent, InputConnection inputConnection) {
        suggestion_parent = suggestionParent;
        connection = inputConnection;
        self = context;
        share_string = "what ";
        buffer = "";
        // The session is opened last, after the fields it needs are in place.
        spellCheckerCreate();
    }



    /**
     * The current connection is kept while it still returns extracted text. inputConnection is adopted only
     * when there is no connection or it yields null.
     */
    public void replaceIC(InputConnection inputConnection) {
        if (connection != null && connection.getExtractedText(new ExtractedTextRequest(), 0) != null) {
            Logger.debug(TAG, "Has Connection");
        } else {
            Logger.debug(TAG, "No Connection");
                connection = inputConnection;
        }
    }

    /**
     * Unlike the suggestion chips, this one fills the row's width, and its tap uses the connection
     * passed in rather than the helper's. On tap it rebuilds the field as the current text plus
     * share_string and commits it; a field that returns no extracted text is left alone.
     */
    public static TextView getGenericShareElement(final InputConnection connection) {
        final TextView generic_text = new TextView(self);
        generic_text.setBackground(self.getResources().getDrawable(R.drawable.suggestion_border));
        generic_text.setTextColor(self.getResources().getColor(R.color.spell_suggestion_color));
        generic_text.setGravity(Gravity.CENTER);
        generic_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        generic_text.setLayoutParams(textLayoutParams);
        generic_text.setPadding(20, 0, 20, 0);
        generic_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug(TAG, "Clicked Textview: " + generic_text.getText().toString());
                ExtractedText et = connection.getExtractedText(new ExtractedTextRequest(), 0);
                if (et != null) {
                    String new_string = et.text.toString() + share_string;
                    Logger.debug(TAG, "New String: " + new_string);
                    connection.deleteSurroundingText(et.text.toString().length(), et.text.toString().length());
                    connection.commitText(new_string, 0);
                }
            }
        });
        generic_text.setText(self.getResources().getString(R.string.auto_correct_share_string));
        return generic_text;
    }

    /**
     * Returns the word under the caret as a range in the whole text, x inclusive and y exclusive.
     * x is one past the last space in before, and y is the caret position plus the index of the
     * first space in after. For before "hello wor" and after "ld there": the space at index 5
     * gives x 6, the space at index 2 gives y 9+2 = 11, and 6..11 is "world". With no space on a
     * side, x stays 0 or y stays the full length.
     */
    public Point extractValidPosition(String before, String after) {

        Point selected = new Point(0, before.length()+after.length());
        for(int i = before.length() - 1; i >= 0; i--) {
            if(before.charAt(i) == ' ') {
                selected.x = i+1;
                break;
            }
        }
        for(int i = 0; i < after.length(); i++) {
            if(after.charAt(i) == ' ') {
                selected.y = before.length()+i;
                break;
            }
        }

        Logger.debug(TAG, "Cursor on word: "+selected.x+"-"+selected.y);

        return selected;
    }

    private TextView getGenericTextViewElement() {
        final TextView generic_text = new TextView(self);
        generic_text.setBackground(self.getResources().getDrawable(R.drawable.suggestion_border));
        generic_text.setTextColor(self.getResources().getColor(R.color.spell_suggestion_color));
        generic_text.setGravity(Gravity.CENTER);
        generic_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        generic_text.setLayoutParams(textLayoutParams);
        generic_text.setPadding(20, 0, 20, 0);
        generic_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExtractedText et = connection.getExtractedText(new ExtractedTextRequest(), 0);
                // As with the share chip, a field that gives no text is left as it is.
                if (et == null) {
                    return;
                }

                // Each side is read up to the full text length so before holds everything from the
                // start of the field, which keeps the range in the same coordinates as et.text.
                Point word_range = extractValidPosition(connection.getTextBeforeCursor(et.text.toString().length(), 0).toString(), connection.getTextAfterCursor(et.text.toString().length(), 0).toString());

                String new_string = et.text.toString().substring(0, word_range.x)+generic_text.getText().toString()+" "+et.text.toString().substring(word_range.y, et.text.toString().length());
                // Places the caret right after the space that follows the inserted suggestion,
                // e.g. x 6 and "world" give 6+5+1 = 12.
                int new_selection = word_range.x + generic_text.getText().toString().length() + 1;
                connection.deleteSurroundingText(et.text.toString().length(), et.text.toString().length());
                connection.commitText(new_string, 0);
                connection.setSelection(new_selection, new_selection);
                // After a pick, the suggestions are replaced by the share chip and the row is
                // widened to fill the width.
                flushParent();
                suggestion_parent.addView(getGenericShareElement(connection));
                expandParent(true);
            }
        });
        return generic_text;
    }

    /**
     * Asks first for a session in the user's chosen spell checker language; newSpellCheckerSession
     * returns null when no session can be made, and then it tries English without the language
     * settings. mScs can still be null after both attempts.
     */
    private void spellCheckerCreate() {
        TextServicesManager tsm = (TextServicesManager) self.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);
        mScs = tsm.newSpellCheckerSession(null, null, this, true);
        if (mScs == null) {
            mScs = tsm.newSpellCheckerSession(null, Locale.ENGLISH, this, false);
        }
    }

    /**
     * Retries creating the session each time it is still null, so callers may get null.
     */
    public SpellCheckerSession getCheckerSession() {
        if (mScs == null) {
            spellCheckerCreate();
        }
        return mScs;
    }

    public void spellCheckerDestroy() {
        if (mScs != null) {
            mScs.close();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean isSentenceSpellCheckSupported() {
        // Sentence-level suggestions need API 16 and a live session; getCheckerSession may try to
        // open one here.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && getCheckerSession() != null;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void dumpSuggestionsInfoInternal(
            final StringBuilder sb, final SuggestionsInfo si, final int length,
            final int offset) {
        // Formats a suggestion list as a new line, the suggestions joined by ", ", then the count
        // in brackets, and the length and offset unless length is -1.
        final int len = si.getSuggestionsCount();
        sb.append('\n');
        for (int j = 0; j < len; ++j) {
            if (j != 0) {
                sb.append(", ");
            }
            sb.append(si.getSuggestionAt(j));
        }
        sb.append(" (" + len + ")");
        if (length != -1) {
            sb.append(" length = " + length + ", offset = " + offset);
        }
    }

    @Override
    public void onGetSuggestions(SuggestionsInfo[] results) {
        Logger.debug(TAG, "onGetSuggestions");
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < results.length; ++i) {
            dumpSuggestionsInfoInternal(sb, results[i], 0, -1);
        }
    }

    public void setBuffer(String buffer) {
        this.buffer = buffer;
        Logger.debug(TAG, "Buffer: "+buffer);
    }

    /**
     * true makes the row fill its parent and centers it, which is used when the share chip is
     * shown; false shrinks it to its content and aligns it left.
     */
    public void expandParent(boolean newKeyboard) {
        FrameLayout.LayoutParams parentLayoutParams;
        if(newKeyboard) {
            parentLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            parentLayoutParams.gravity = Gravity.CENTER;
        } else {
            parentLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
            parentLayoutParams.gravity = Gravity.LEFT;
        }

        suggestion_parent.setLayoutParams(parentLayoutParams);
    }

    public LinearLayout getSuggestionParent() {
        return this.suggestion_parent;
    }

    /**
     * Returns the text of the first chip, or "" when the row is empty or the first chip is the
     * share chip, recognised by its text.
     */
    public String getFirstSuggestion() {
        String first_suggestion = "";
        if(suggestion_parent.getChildCount() > 0) {
            TextView temp_first = (TextView)suggestion_parent.getChildAt(0);
            if(self.getResources().getString(R.string.auto_correct_share_string).equals(temp_first.getText().toString())) {
                first_suggestion = "";
            } else {
                first_suggestion = temp_first.getText().toString();
            }

        }
        return first_suggestion;
    }

    public void flushParent() {
        if(suggestion_parent != null) {
            suggestion_parent.removeAllViews();
        }
    }

    /**
     * Pattern.matches must match the whole string, so this is true only for a single punctuation
     * character, as passed by the callers below.
     */
    public boolean hasPunctuation(String word) {
        return Pattern.matches("\\p{Punct}", word);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {
        if (!isSentenceSpellCheckSupported()) {
            Logger.debug(TAG, "Sentence spell check is not supported on this platform, but accidentially called.");
        } else {
            Logger.debug(TAG, "onGetSentenceSuggestions");
            // The previous chips are removed before the new set is added, so the row shows only
            // the latest results.
            flushParent();
            for (int i = 0; i < results.length; ++i) {
                final SentenceSuggestionsInfo ssi = results[i];
                if (ssi == null) {
                    continue;
                }
                // Each sentence result holds one SuggestionsInfo per flagged word, and each
                // suggestion becomes its own chip in arrival order.
                for (int j = 0; j < ssi.getSuggestionsCount(); ++j) {
                    for (int x = 0; x < ssi.getSuggestionsInfoAt(j).getSuggestionsCount(); ++x) {
                        Logger.debug(TAG, "Found: " + ssi.getSuggestionsInfoAt(j).getSuggestionAt(x));
                        TextView temp_view = getGenericTextViewElement();
                        Logger.debug(TAG, "Check Buffer Start: "+buffer.charAt(0));
                        Logger.debug(TAG, "Check Buffer End: "+buffer.charAt(buffer.length()-1));
                        if(hasPunctuation(String.valueOf(buffer.charAt(0)))) {
                            Logger.debug(TAG, "Has Punctuation Before!");
                        }
                        if(hasPunctuation(String.valueOf(buffer.charAt(buffer.length()-1)))) {
                            Logger.debug(TAG, "Has Punctuation After!");
                        }
                        // Keep leading/trailing punctuation of the typed word around the suggestion
                        temp_view.setText((hasPunctuation(String.valueOf(buffer.charAt(0))) ? String.valueOf(buffer.charAt(0)) : "")+ssi.getSuggestionsInfoAt(j).getSuggestionAt(x)+
                                ((hasPunctuation(String.valueOf(buffer.charAt(buffer.length() - 1))) ?
                                        String.valueOf(buffer.charAt(buffer.length() - 1)) : "")));
                        suggestion_parent.addView(temp_view);
                    }
                }
            }
        }
    }
}

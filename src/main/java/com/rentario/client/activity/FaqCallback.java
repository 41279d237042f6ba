/*
 * Joins the FAQ entries from the server's body array into one block of text and shows it in the
 * faqText view of FAQActivity. Each entry becomes its number, a dot and the question on one line,
 * followed by the answer on the next line. A null or empty body shows a toast saying there are no
 * FAQs instead. A JSON error is printed and leaves the text as it was.
 */
package com.rentario.client.activity;

import com.rentario.client.entity.FaqItem;
import com.rentario.client.util.JsonResponseHandler;
import com.rentario.client.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FaqCallback extends JsonResponseHandler {
    final FAQActivity activity;

    FaqCallback(FAQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleSuccess(String tag, JSONObject response) {
        try {
            if (!response.isNull("body") && response.getJSONArray("body").length() > 0) { // JSON数组拼接为问答文本
                JSONArray resArray = response.getJSONArray("body");
                String faqContent = "";
                for (int i = 0; i < resArray.length(); i++) {
                    JSONObject faqJson = resArray.getJSONObject(i);
                    FaqItem faq = new FaqItem(faqJson);
                    // Every entry after the first gets an extra leading newline, which leaves a
                    // blank line between entries. For entries numbered 1 and 2 the text is
                    // "1.Q1\nA1\n\n2.Q2\nA2\n".
                    if (i == 0) {
                        faqContent = faqContent + faq.getSeqNo() + "." + faq.getQuestion() + "\n" + faq.getAnswer() + "\n";
                    }
                    else {
                        faqContent = faqContent + "\n" + faq.getSeqNo() + "." + faq.getQuestion() + "\n" + faq.getAnswer() + "\n";
                    }
                }
                activity.faqText.setText(faqContent);
            }
            else {
                ToastUtils.show(activity, "暂无常见问题");
            }
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    }
}

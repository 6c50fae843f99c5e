/*
 * Chrome client for a WebView hosted by an activity. File-upload requests open an image picker
 * with request code 34, keeping the WebView's callback in a public field for the activity to
 * complete. Pages that a script or link sends to a new window are opened in an external app
 * through ACTION_VIEW. Resource permission requests are shown to the user in a dialog before being
 * granted. Progress and title callbacks only pass through.
 */
package app.webui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewChromeClient extends WebChromeClient {
    /**
     * Replaced on each file-chooser request and never cleared here. Whoever handles the picker
     * result must pass it the chosen URIs or null, since WebView waits for one answer per request.
     */
    public ValueCallback<Uri[]> filePathCallback;

    @SuppressLint("NewApi")
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        this.filePathCallback = filePathCallback;
        Intent i;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            i = new Intent(Intent.ACTION_GET_CONTENT);
            i.setType("image/*");
        } else {
            i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            i = Intent.createChooser(i, null);
            // The picked image comes back in the activity's onActivityResult under request code
            // 34.
            activity.startActivityForResult(i, 34);
        }
        // Returning true tells WebView this client owns the request, so filePathCallback must be
        // answered later.
        return true;
    }

    public Activity activity;

    public WebViewChromeClient(Activity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog,
                                  boolean isUserGesture, Message resultMsg) {

        // The new WebView is not added to any layout here. Its client only catches the URL the
        // page loads into the new window.
        WebView newWebView = new WebView(view.getContext());
        newWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view1, String url) {
                // Each URL the new window would load is handed to an external ACTION_VIEW handler
                // instead, and returning true stops the load inside the app.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
                return true;
            }
        });
        // resultMsg.obj carries the WebViewTransport. Setting the WebView and sending the message
        // hands the window back to the opener, and returning true confirms it was created.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        return true;
    }


    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onPermissionRequest(final PermissionRequest request) {
        // Dialogs must be built on the UI thread; runOnUiThread runs this at once when already
        // there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The title shows the requesting origin and the message lists one resource per
                // line. The dialog is not cancelable, so only the two buttons close it.
                new AlertDialog.Builder(activity)
                        .setTitle(String.valueOf(request.getOrigin()))
                        .setMessage(TextUtils.join("\n", request.getResources()))
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Grants exactly the resources that were requested, all at once.
                                request.grant(request.getResources());
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                request.deny();
                            }
                        })
                        .show();
            }
        });
    }


    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

}

/*
 * Serves local files to a Cordova web view and relays page lifecycle events to it. getResource
 * normalizes the request path, swaps cordova.js for the merged script, and tries an ".android."
 * variant before the plain path. Each attempt looks in user files, then the application's asset
 * and storage directories, then the Cordova ones, falling back to an HTML 404 page. Storage
 * lookups are confined to their base directory by comparing canonical paths. onPageStarted sets
 * isCurrentlyLoading and onPageFinished clears it; error reports and finish handling act only
 * between the two.
 */
package com.galvirex.app;

import android.app.Application;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.galvirex.android.application.AGAndroidApplicationInterface;
import com.galvirex.utils.BuildProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.cordova.CordovaWebViewInterface;
import org.apache.cordova.LOG;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AGWebViewClientBase {

    public static final String MERGED_JS = "_merged.js";

    public static final String CORDOVA_JS = "/cordova.js";

    private String TAG = AGWebViewClientBase.class.getName();
    protected AGContextAwareInterface mContextAware;
    protected SteroidsApplicationInterface mSteroidsApplication;
    protected CordovaWebViewInterface mCordovaWebView;
    protected boolean isCurrentlyLoading; // Set while a page load is in progress
    protected static final String ENCODING = "UTF-8";
    private static final String JS = "js";
    private static final String TEXT_JAVASCRIPT = "text/javascript";

    private static final String HTTP = "http";
    private static final String LOCALHOST = "localhost";

    private static final String ANDROID_FILE_SUFFIX = ".android.";
    private static final String DEFAULT_MIME_TYPE = "text/html";

    private static final String AUDIO_3GA = "3ga";
    private static final String AUDIO_3GPP = "audio/3gpp";


	public AGWebViewClientBase(AGContextAwareInterface contextAwareInterface, SteroidsApplicationInterface steroidsApplication, CordovaWebViewInterface cordovaWebView) {
		mContextAware = contextAwareInterface;
		mSteroidsApplication = steroidsApplication;
		mCordovaWebView = cordovaWebView;
	}

    /**
     * The first non-null source wins, so a user file shadows a bundled application file with the
     * same path, which in turn shadows a Cordova file.
     */
    private InputStream retrieveLocalFile(String path) {

        // userFiles take precedence over bundled files.
        InputStream data = getUserFile(path);

        if (data == null) {
            data = getSteroidsFile(path);
        }

        if (data == null) {
            data = getCordovaFile(path);
        }

        return data;
    }

    /**
     * Returns null when the asset cannot be opened, because the IOException is swallowed. The
     * caller owns any stream returned and must close it.
     */
    private InputStream getAssetFile(String path) {

        AssetManager assetManager = getAssetManager();

        InputStream data = null;
        try  {
            data = assetManager.open(path);

        } catch (IOException ignored) {
        } finally {
            return data;
        }
    }


    public boolean isLocalhostRequest(Uri uri) {
        return uri.getScheme().equals(HTTP) && uri.getHost().equals(LOCALHOST);
    }

    private InputStream getCordovaFile(String wantedPath) {

        // Packaged assets are tried before the Cordova directory on storage. The relative path is
        // a plain string concatenation.
        String cordovaFilePath = getApplicationDescription().getCordovaDir() + wantedPath;

        InputStream data = getAssetFile(cordovaFilePath);

        // Check also direct folder
        if (data == null) {
            data = getStorageFile(getApplicationDescription().getCordovaFullPath(), wantedPath);
        }
        return data;
    }

    private InputStream getSteroidsFile(String wantedPath) {
        String steroidsFilePath = getApplicationDescription().getSteroidsApplicationRelativePath() + wantedPath;

        InputStream data = getAssetFile(steroidsFilePath);

        // Check also direct folder
        if (data == null) {
            data = getStorageFile(getApplicationDescription().getApplicationFullPath(), wantedPath);
        }
        return data;
    }

    private InputStream getStorageFile(String basePath, String wantedPath) {

        File file = new File(basePath, wantedPath);
        // This keeps ".." segments from leaving the base directory. For example, base /data/app
        // with wanted /../x resolves to /data/x, which is not under /data/app/, so the method
        // returns null.
        if (!isWithinDirectory(new File(basePath), file)) {
            return null;
        }
        return getStorageFile(file);
    }

    private static boolean isWithinDirectory(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // The trailing separator stops a sibling directory from passing the check. For
            // example, /data/app2/f starts with /data/app but not with /data/app/.
            String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.equals(basePath) || filePath.startsWith(basePrefix);
        } catch (IOException e) {
            // If either path cannot be made canonical, the file is treated as outside the
            // directory.
            return false;
        }
    }
    private InputStream getStorageFile(File file) {
        FileInputStream data = null;

        // Only regular files are opened; directories and missing paths yield null.
        if (file.isFile()) {
            try {
                data = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new RuntimeException("File exists but IS NOT FOUND! #thisshouldneverhappen", e);
            }
        }

        return data;
    }

    private InputStream getUserFile(String wantedPath) {
        // The same containment check as for storage files applies here. A missing file raises
        // FileNotFoundException, an IOException, which leaves data null.
        UserFiles userFiles = new UserFiles((Application) mContextAware.getApplicationContext());

        FileInputStream data = null;
        try {
            String userFilePath = userFiles.getFullPath() + wantedPath;
            if (isWithinDirectory(new File(userFiles.getFullPath()), new File(userFilePath))) {
                data = new FileInputStream(userFilePath);
            }
        } catch (IOException ignored) {

        } finally {
            return data;
        }
    }

    private ApplicationDescriptionInterface getApplicationDescription() {
        return mSteroidsApplication.getApplicationDescription();
    }

    /**
     * Returns the local resource for the given uri, or a 404 page if none is found.
     */
    public InputStream getResource(Uri uri) {

        // normalize makes a single pass of non-overlapping replacements. For example, "a///b"
        // becomes "a//b", not "a/b".
        String originalPath = normalize(uri.getPath());
        originalPath = ensureCordovaMergedIsUsed(originalPath);

        // First, try with Android prefix
        String pathWithAndroidPrefix = getUrlWithAndroidPrefix(originalPath);
        // Each candidate path runs through the full user, application and Cordova lookup chain
        // before the next candidate is tried.
        InputStream data =  retrieveLocalFile(pathWithAndroidPrefix);

        // If no data can be found when android-specific file is requested, retrieve default file
        // foo.android.js does not exist -> use foo.js
        if (data == null) {
            data = retrieveLocalFile(originalPath);
        }

        if (data == null) {
            // From here the result is only null if the 404 page itself cannot be encoded.
            data = retrieveErrorPageForNotFound(originalPath);
        }

        return data;
    }

    private String ensureCordovaMergedIsUsed(String url) {
        if (url.endsWith(CORDOVA_JS)) {
            // For example, "/www/cordova.js" becomes "/www/cordova" + "_merged.js", which is
            // "/www/cordova_merged.js".
            url = FilenameUtils.removeExtension(url) + MERGED_JS;
        }
        return url;
    }

    private InputStream retrieveErrorPageForNotFound(String originalPath) {
        // The requested path is HTML-encoded before it goes into the page, so characters in it are
        // shown as text rather than read as markup.
        String html = "<html><head><meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0'></head><body><h1>404 Not Found</h1>"
                + TextUtils.htmlEncode(originalPath) + " was not found." +
                    "</body></html>";

        InputStream stream = null;
        try {
            stream = IOUtils.toInputStream(html, ENCODING);
        } catch (IOException e) {
            Log.wtf(TAG, "Invalid encoding for our own internal 404 Not Found error page? #thisshouldnothappen");
        }
        return stream;
    }

    /**
     * A null path gives a null type. The extensions 3ga and js are mapped before the platform
     * table is consulted, and an extension the table does not know yields text/html.
     */
    public String getContentType(String filePath) {
        String contentType = null;
        if (filePath != null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);

            if (AUDIO_3GA.equals(extension)) {
                contentType = AUDIO_3GPP;
            } else if (JS.equals(extension)) {
                contentType = TEXT_JAVASCRIPT;
            } else {
                contentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                if (contentType == null) {
                    contentType = DEFAULT_MIME_TYPE;
                }
            }
        }
        return contentType;

    }

    private AssetManager getAssetManager() {
        return mContextAware.getApplicationContext().getAssets();
    }


    /**
     * Checks whether an android-prefixed variant of the file (e.g. myfile.android.js) exists,
     * either among the local files that getResource serves or as a file at that path.
     *
     * @return true if there is an android-prefixed file
     */
    public boolean hasFileWithAndroidPrefix(String url) {
        Uri uri = Uri.parse(url);
        String filePath = uri.getPath();

        String pathWithAndroidPrefix = getUrlWithAndroidPrefix(filePath);

        // The stream is opened only to test whether the file exists, so it is closed right away.
        InputStream data = retrieveLocalFile(pathWithAndroidPrefix);

        boolean found;
        if (data != null) {

            try {
                data.close();
            } catch (IOException ignored) {
            }
            found = true;
        } else {
            // The fallback treats the prefixed URL path as a filesystem path directly, with no
            // base directory and no containment check.
            File file = new File(pathWithAndroidPrefix);
            found = file.exists();
        }

        return found;
    }

    /**
     * For example, "foo.js" gives "foo" + ".android." + "js", which is "foo.android.js". A name
     * with no extension, such as "README", gives "README.android.".
     */
    public String getUrlWithAndroidPrefix(String url) {
        return FilenameUtils.removeExtension(url)
                + ANDROID_FILE_SUFFIX
                + FilenameUtils.getExtension(url);
    }

    protected void onReceivedError(View webView, final int errorCode, final String description, final String failingUrl) {

        // Errors arriving when no load is in progress are dropped without being logged or posted.
        if (isCurrentlyLoading) {
            LOG.d(TAG, "CordovaWebViewClient.onReceivedError: Error code=%s Description=%s URL=%s", errorCode, description, failingUrl);

            // Send error message to JS
            JSONObject data = new JSONObject();
            try {
                data.put("errorCode", errorCode);
                data.put("description", description);
                data.put("url", failingUrl);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            mCordovaWebView.postMessage("onReceivedError", data);
        }
    }

    public void onPageStarted(View webView, String url, Bitmap favicon) {

        // Mark that a page load is in progress.
        isCurrentlyLoading = true;
        Log.d(TAG, "onPageStarted(" + url + ")");

        // Reset the native-to-JS message queue for the new page.
        if (mCordovaWebView.getNativeToJsMessageQueue() != null) {
            mCordovaWebView.getNativeToJsMessageQueue().reset();
        }

        mCordovaWebView.postMessage("onPageStarted", url);

        if (mCordovaWebView.getPluginManager() != null) {
            mCordovaWebView.getPluginManager().onReset();
        }

        mCordovaWebView.onPageStarted();

    }

    public void onPageFinished(View webview, String url) {

        // The flag makes finish handling run once per onPageStarted; repeated finish calls are
        // ignored.
        if (isCurrentlyLoading) {
            isCurrentlyLoading = false;

            LOG.d(TAG, "onPageFinished(" + url + ")");

            mCordovaWebView.postMessage("onPageFinished", url);

            // Stop the spinner after a delay if the web view is still hidden
            if (mCordovaWebView.getVisibility() == View.INVISIBLE) {
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        try {
                            // 2 sec in milliseconds
                            Thread.sleep(2000);
                            mContextAware.getCurrentActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    mCordovaWebView.postMessage("spinner", "stop");
                                }
                            });
                        } catch (InterruptedException ignored) {
                        }
                    }
                });
                thread.start();
            }

            // Loading about:blank means the app should exit.
            if (url.equals("about:blank")) {
                Log.d(TAG, "Tried to load a page with 'about:blank' -> exiting the app :-(");
                mCordovaWebView.postMessage("exit", null);
            } else {
                executeInitialJsString();
                setAgGlobalConstants();
                mCordovaWebView.onPageFinished();
            }
        }
    }

    private void setAgGlobalConstants() {

        String clientVersion = BuildProperties.getInstance().getVersionName();
        // The version and web view id are placed straight into single-quoted JavaScript literals.
        // AG_WEBVIEW_UDID and AG_WEBVIEW_UUID receive the same value.
        String js = "(function ()" +
                "{   " +
                "window.AG_CLIENT_VERSION='"+clientVersion+"';" +
                "   window.AG_WEBVIEW_UDID='"+mCordovaWebView.getWebViewUuid()+"';" +
                "   window.AG_WEBVIEW_UUID='"+mCordovaWebView.getWebViewUuid()+"';"+
                " })(); ";
        mCordovaWebView.executeJavascript(js);
    }

    /**
     * Runs the initial JS string from the application description, if any.
     */
    private void executeInitialJsString() {
        String initialJsString = mSteroidsApplication.getApplicationDescription().getInitialEvalJsString();
        // A string that is empty or holds only whitespace counts as absent and is not run.
        if (initialJsString != null && initialJsString.trim().length() > 0) {
            Log.d(TAG, "Executing the Initial Js String!");
            mCordovaWebView.executeJavascript(initialJsString);
        }
    }

    private String normalize(String path) {
        return path.replaceAll("//", "/");
    }

    protected Map<String, String> getExtraResponseHeaders() {
        // If the application, its Steroids application or the description is null, no extra
        // headers are returned.
        AGAndroidApplicationInterface application = (AGAndroidApplicationInterface) mContextAware.getApplicationContext();
        if (application != null
                && application.getSteroidsApplication() != null
                && application.getSteroidsApplication().getApplicationDescription() != null) {
            return application.getSteroidsApplication().getApplicationDescription().getExtraResponseHeaders();
        }

        return null;
    }
}

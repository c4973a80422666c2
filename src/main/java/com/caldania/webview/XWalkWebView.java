/*
 * Wraps an XWalkView behind UnifiedWebView and turns its resource and UI client callbacks into
 * ChangeListener and DownloadListener events. The inner clients read the outer listener fields at
 * each callback, so listeners can be set after construction, and a null listener drops the event.
 * Links ending in .doc, .docx, .zip or .rar go to the download listener instead of loading.
 * Lifecycle calls are forwarded to the view.
 */
package com.caldania.webview;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

/*
用XWalkWebview来实现的简单浏览器.
可以实现文件下载.
*/
public class XWalkWebView implements UnifiedWebView {

    private XWalkView mXWalkView;
    private DownloadListener downloadListener;
    private ChangeListener changeListener;

    public XWalkWebView(Activity activity) throws Exception{

		mXWalkView = new XWalkView(activity.getApplicationContext(), activity);
		// Both clients are attached before load() can be called, so the first page already reports
		// progress and diverts download links.
		mXWalkView.setResourceClient(new MyXWalkResourceClient(mXWalkView));
		mXWalkView.setUIClient(new MyXWalkUIClient(mXWalkView));
    }
    
    
    class MyXWalkUIClient extends XWalkUIClient {

		public MyXWalkUIClient(XWalkView view) {
			super(view);
		}

		@Override
		public void onReceivedTitle(XWalkView view, String title) {
			super.onReceivedTitle(view, title);
			// Read per callback, so a listener set later still gets titles.
			if (XWalkWebView.this.changeListener != null)
				XWalkWebView.this.changeListener.onTitleChange(title);
		}
    }

    class MyXWalkResourceClient extends XWalkResourceClient {

		public MyXWalkResourceClient(XWalkView view) {
			super(view);
		}

		@Override
		public boolean shouldOverrideUrlLoading(XWalkView view, String url) {

            // Prints the thread these callbacks run on; listeners called from the clients run on
            // it too.
            System.out.println(Thread.currentThread().getName());
            Log.v("shouldOverrideUrlLoad",url);
			// 文档和压缩包链接交给下载监听器处理, 不在页面中打开
			boolean ret = false;
			if (url.endsWith(".doc") ||
					 url.endsWith(".docx") ||
					 url.endsWith(".zip")  ||
					 url.endsWith(".rar") ) {
				if (downloadListener != null)
					downloadListener.onDownloadStart(url);
				// True marks the URL as handled, so the view never navigates to it, even with no
				// download listener set.
				ret = true;
			}
            // False lets the view load the URL itself.
            return ret;
		}
		
		@Override
        public void onProgressChanged(XWalkView view, int progressInPercent) {
			if (XWalkWebView.this.changeListener != null) {
				XWalkWebView.this.changeListener.onProgressChanged(progressInPercent);
			}
		}
		
		@Override
		public void onLoadStarted(XWalkView view, String url) {
			// The URL is dropped; listeners can ask getUrl for it.
			if (XWalkWebView.this.changeListener != null)
				XWalkWebView.this.changeListener.onLoadStarted();
		}

		@Override
		public void onLoadFinished(XWalkView view, String url) {
			if (XWalkWebView.this.changeListener != null)
				XWalkWebView.this.changeListener.onLoadFinished();
		}
	 }

     
	@Override
	public View getView() {
		return this.mXWalkView;
	}

	@Override
	public void load(String url) {
		// A null content argument makes the view fetch the URL.
		mXWalkView.load(url, null);
	}
	
	@Override
	public void setDownloadListener(DownloadListener downloadListener) {
		this.downloadListener = downloadListener;
	}
	
	@Override
	public void setChangeListener(ChangeListener changeListener) {
		this.changeListener = changeListener;
	}
	
	
    public void onResume(){
    	if (mXWalkView != null) {
    		mXWalkView.resumeTimers();
            mXWalkView.onShow();
    	}
    }

    public void onPause(){
    	if (mXWalkView != null) {
    		mXWalkView.pauseTimers();
    		mXWalkView.onHide();
    	}
    }

    public void onDestroy(){
    	if (mXWalkView != null)
    		mXWalkView.onDestroy();
    }
    
    /**
     * Lets the view handle results of activities it started.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
    	if (mXWalkView != null)
    		mXWalkView.onActivityResult(requestCode, resultCode, data);
    }
    
    public void onNewIntent (Intent intent) {
    	if (mXWalkView != null)
    		mXWalkView.onNewIntent(intent);
    }
    
	@Override
	public String getUrl() {
		// After a diverted download link this is still the page that held the link.
		return mXWalkView.getUrl();
	}
}

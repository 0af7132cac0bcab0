/*
 * Shows a configured web page in a WebView, loaded by an HTTP POST whose body carries the user's
 * nickname, avatar and device details. If the TxcUrl setting is empty, the activity closes at
 * once. When the page asks for a file, the chrome client stores the page's callback in
 * filePathCallback and opens a system chooser with request code 100. onActivityResult then answers
 * that stored callback once and clears it. The post is only sent after AppHelper delivers a device
 * id.
 */
package com.video.jocker.customerService

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zenletor.videos.data.AppHelper
import com.zenletor.videos.data.BaseActivity
import com.zenletor.videos.data.ConfigUtil
import com.zenletor.videos.data.CustomerServiceBinding
import com.zenletor.videos.data.DeviceInfo
import com.zenletor.videos.data.FileUtils
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class CustomerServiceActivity : BaseActivity() {
    private lateinit var binding: CustomerServiceBinding

    /**
     * Set by onShowFileChooser and cleared after every reply in onActivityResult, so each request
     * from the page is answered once.
     */
    private var filePathCallback: ValueCallback<Array<Uri?>?>? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100 is the request code passed to startActivityForResult in onShowFileChooser.
        if (requestCode == 100) {
            if (filePathCallback == null) {
                return
            }
            var uri: Uri? = null
            if (data != null && resultCode == RESULT_OK) {
                uri = data.data
            }
            // A cancelled picker still answers with null, so the page's file input is not left
            // waiting.
            if (uri == null) {
                filePathCallback?.onReceiveValue(null)
                filePathCallback = null
                return
            }
            //进行判断文件选择是否正确
            val path = FileUtils.getPath(this, uri)
            // An empty path from FileUtils.getPath is treated like a cancel and answered with
            // null.
            if (TextUtils.isEmpty(path)) {
                filePathCallback?.onReceiveValue(null)
                filePathCallback = null
                return
            }
            val file = File(path)
            val fileUri = Uri.fromFile(file)
            filePathCallback?.onReceiveValue(arrayOf(fileUri))
            filePathCallback = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CustomerServiceBinding.inflate(layoutInflater)
        setContentView(binding.webView)
        val url = ConfigUtil.getString("", "Application", "TxcUrl")
        // With no configured URL there is nothing to load, so the activity ends before any WebView
        // setup.
        if (url.isEmpty()) {
            finish()
            return
        }
        val myWebView: WebView = binding.webView
        val webSettings = myWebView.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.setAppCacheEnabled(false)
        myWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                super.shouldOverrideUrlLoading(view, url)
                if (TextUtils.isEmpty(url)) {
                    return false
                }
                try {
                    if (url!!.startsWith("weixin://")) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                        return true
                    }
                } catch (e: Exception) {
                    return false
                }
                if (null != url && null != view) {
                    view.loadUrl(url)
                    return true
                }
                return true
            }
        }

        myWebView.webChromeClient = object : WebChromeClient() {
            // Before the new callback is stored, an earlier unanswered one gets null, so only one
            // request is pending at a time.
            override fun onShowFileChooser(
                webView: WebView?,
                callback: ValueCallback<Array<Uri?>?>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                //取消上一次尚未完成的文件选择请求
                if (filePathCallback != null) {
                    filePathCallback!!.onReceiveValue(null)
                }
                filePathCallback = callback
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.setType(
                    if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().size > 0) fileChooserParams.getAcceptTypes()[0] else "*/*"
                ) //设置文件类型
                startActivityForResult(
                    Intent.createChooser(intent, "选择文件"), 100
                )
                return true
            }
        }
        val nickName = intent.getStringExtra("key_nick_name")
        val headUrl = intent.getStringExtra("key_head_url")
        val createTime: String
        // Formats the install time as a UTC timestamp; for example, 0 gives
        // 1970-01-01T00:00:00.000Z.
        val ft = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        ft.setTimeZone(TimeZone.getTimeZone("GMT"))
        createTime = ft.format(firstInstallTime)
        // The device id arrives through a callback and may be null; only then is the page posted.
        AppHelper.requestDeviceId { imei: String? ->
            postData(
                createTime,
                nickName,
                headUrl,
                myWebView,
                url,
                imei
            )
        }
    }

    private val firstInstallTime: Long
        get() {
            try {
                val packageManager = AppHelper.getContext().packageManager
                val packInfo = packageManager.getPackageInfo(packageName, 0)
                return packInfo.firstInstallTime
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            // Returned when the package lookup fails, which later formats as the epoch timestamp.
            return 0
        }

    companion object {
        /**
         * Builds a form-style body in which every field, the first one included, starts with "&".
         * customInfo carries the JSON text of model, device, create and red. Because org.json's
         * put removes a key given null, a null imei leaves device out of that JSON.
         */
        fun postData(
            updateAt: String,
            nickname: String?,
            avatar: String?,
            mWebView: WebView,
            url: String,
            imei: String?
        ) {
            val json = JSONObject()
            json.put("model", DeviceInfo.getModel())
            json.put("device", imei)
            json.put("create", updateAt)
            json.put("red", 20)
            val sb = StringBuilder()
            sb.append("&nickname=").append(nickname)
            sb.append("&avatar=").append(avatar)
            sb.append("&openid=").append("12345579")
            sb.append("&clientInfo=").append("android" + Build.VERSION.RELEASE)
            sb.append("&clientVersion=").append("1.0.0")
            sb.append("&os=").append("android")
            sb.append("&osVersion=").append(Build.VERSION.RELEASE)
            sb.append("&netType=").append("unknown")
            sb.append("&imei=").append(imei)
            sb.append("&customInfo=").append(json.toString())
            // postUrl loads the URL with these UTF-8 bytes as the POST body.
            mWebView.postUrl(url, sb.toString().toByteArray(Charsets.UTF_8))
        }
    }
}

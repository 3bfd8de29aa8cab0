/*
 * Static helpers for sharing, built on the application and activity held by the DALREMEX
 * singleton. getLocalPath turns an image URL into a JPEG saved under the app's share image
 * directory. Other helpers decide which file paths are accepted, compress bitmaps to a size limit,
 * open links, check installed packages, add an a_code parameter to links in XShareData, and copy
 * text to the clipboard.
 */
package com.dalremex.share.core.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.beltador.compat.util.FileUtil;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.dalremex.share.core.model.XShareData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ToolUtil {
    /**
     * 返回图片地址，如果是Url，则会先下载而后返回本地缓存路径
     */
    public static String getLocalPath(String path) {
        // Non-URL paths, such as local files, are returned unchanged, as is any path when
        // getShareImgPath() gives nothing because there is no application.
        if (!isUrl(path) || TextUtils.isEmpty(getShareImgPath())) {
            return path;
        }

        String sharePath = getShareImgPath();
        if (!TextUtils.isEmpty(sharePath)) {
            File shareFile = new File(sharePath);
            if (shareFile.isDirectory()) {
                // listFiles() returns null on an I/O error, and in that case the cache is left
                // alone.
                File[] tempList = shareFile.listFiles();
                if (tempList != null && tempList.length > 10) {
                    //当历史缓存文件超过10个目录全部删除
                    FileUtil.deleteFile(sharePath);
                }
            }
        }
        // Loading happens synchronously and blocks the calling thread; a null bitmap means the
        // download or decode failed, and the caller then gets null.
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(path);
        if (bitmap == null) {
            PGLog.d("分享图片地址是否正确: " + path);
            return null;
        }
        // The file is named by the current time in milliseconds plus .jpg, inside the share image
        // directory.
        String localPath = getShareImgPath() + File.separator + System.currentTimeMillis() + ".jpg";
        File file = new File(localPath);
        File parentDir = file.getParentFile();
        // The directory may be missing on first use or just after the bulk delete above, so it is
        // created before saving.
        if (parentDir != null && !parentDir.exists()) {
            parentDir.mkdirs();
        }

        if (FileUtil.saveBitmapByJPEG(bitmap, localPath)) {
            return localPath;
        } else {
            PGLog.d("网络图片保存失败: " + localPath);
        }

        return null;
    }


    /**
     * 是否为web地址
     */
    public static boolean isUrl(String url) {
        // The whole string must match the pattern, so text that only contains a URL somewhere
        // inside it does not count as one.
        return Patterns.WEB_URL.matcher(url).matches();
    }

    public static String getShareImgPath() {
        Context application = DALREMEX.getInstance().getApplication();
        if (application == null) {
            return null;
        }
        File file;
        // getExternalFilesDir returns null when external storage is not available, so the internal
        // files directory is used instead; either way the result ends in dalremex/share/img.
        file = application.getExternalFilesDir(null);
        if (file == null) {
            file = application.getFilesDir();
        }
        return file.getAbsolutePath() + File.separator + "dalremex" + File.separator + "share" + File.separator + "img";
    }

    /**
     * 构建 transaction 标识
     */
    public static String buildTransaction(final String transaction) {
        // Example: null gives just the millisecond count, while "img" gives "img" followed by that
        // count.
        return transaction == null ? String.valueOf(System.currentTimeMillis()) : transaction + System.currentTimeMillis();
    }

	/**
	 * Returns true only for a non-empty path that starts with one of the app's internal or
	 * external files or cache directories, or with one of the fixed paths from getPathList().
	 */
	public static boolean isSupportedSharedFilePath(String shareImgPath) {
		Context app = DALREMEX.getInstance().getApplication();
		if (!TextUtils.isEmpty(shareImgPath)) {
			if (app != null) {
				if (shareImgPath.startsWith(app.getFilesDir().getPath())) {
					return true;
				}
				if (shareImgPath.startsWith(app.getCacheDir().getPath())) {
					return true;
				}
				// The external directories can be null when storage is not available, so they are
				// checked for null before use.
				if (app.getExternalFilesDir(null) != null && shareImgPath.startsWith(app.getExternalFilesDir(null).getPath())) {
					return true;
				}
				if (app.getExternalCacheDir() != null && shareImgPath.startsWith(app.getExternalCacheDir().getPath())) {
					return true;
				}
			}
			// This call also deletes the share image directory, so any check that reaches this
			// point clears the images saved by getLocalPath.
			List<String> allowSdcardPathList = getPathList();
			for (String path : allowSdcardPathList) {
				if (shareImgPath.startsWith(path)) {
					return true;
				}
			}
		}
		return false;
	}

	public static List<String> getPathList() {
		// If there is no application, the first String.format throws, the exception is caught, and
		// the list is returned empty.
		List<String> allowSdcardPathList = new ArrayList<>();
		try {
			String filePath = String.format("/data/data/%s/files", DALREMEX.getInstance().getApplication().getPackageName());
			String cachePath = String.format("/data/data/%s/cache", DALREMEX.getInstance().getApplication().getPackageName());
			String filePathSD = String.format("/sdcard/Android/data/%s/files", DALREMEX.getInstance().getApplication().getPackageName());
			String cachePathSD = String.format("/sdcard/Android/data/%s/cache", DALREMEX.getInstance().getApplication().getPackageName());
			allowSdcardPathList.add(filePath);
			allowSdcardPathList.add(cachePath);
			allowSdcardPathList.add(filePathSD);
			allowSdcardPathList.add(cachePathSD);
			String shareImgPath = getShareImgPath();
			if (!TextUtils.isEmpty(shareImgPath)) {
				// This is a side effect of building the path list: the whole share image cache is
				// removed.
				FileUtil.deleteFile(shareImgPath);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return allowSdcardPathList;
	}

    public static Bitmap getBitmap(String path) {
        // Loads synchronously and returns null when the image cannot be loaded.
        return ImageLoader.getInstance().loadImageSync(path);
    }

    //将图片压缩到不超过 maxKB
    public static byte[] bitmapBytes(Bitmap bitmap, int maxKB) {
        //  Bitmap压缩方式类型
        Bitmap.CompressFormat compressFormat;
        // The first pass is PNG, which is lossless and ignores the quality value; every later pass
        // uses JPEG.
        compressFormat = Bitmap.CompressFormat.PNG;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(compressFormat, quality, output);
        //循环判断如果压缩后图片是否大于maxKB,大于继续压缩
        while (output.toByteArray().length > maxKB * 1000) {
            if (quality == 10) {
                //压缩到一定程度就不再压缩
                break;
            }
            //重置
            output.reset();
            //第一参数 ：图片压缩的格式
            //第二参数：进行压缩的比率
            //第三个参数：在压缩过后输出到的流
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
            //递减压缩比率
            if (quality > 10) {
                quality -= 10;
            } else {
                quality -= 5;
            }

        }
        //返回压缩后的数组数据
        return output.toByteArray();
    }

	/**
	 * Returns false for an empty URL or when no activity can handle it. The check uses the
	 * application's package manager, but the start goes through the current activity with
	 * FLAG_ACTIVITY_NEW_TASK.
	 */
	public static boolean launchPageByUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse(url));
		ResolveInfo resolveInfo = DALREMEX.getInstance().getApplication().getPackageManager().resolveActivity(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		if (null != resolveInfo) {
			DALREMEX.getInstance().getActivity().startActivity(intent);
			return true;
		}
		return false;
	}




    /**
     * 判断是否安装了指定包名的应用
     */
    public static boolean isAPPInstalled(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed; it is
            // logged and the method returns false.
            packageInfo = DALREMEX.getInstance().getActivity().getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            PGLog.w(e);
        }
        return packageInfo != null;
    }


    /**
     * Each field is rewritten only when it is non-empty: webUrl gets the parameter directly, and
     * every http or https link inside text gets it as well.
     */
    public static void appendACode(XShareData data, String aCode) {
        if (!TextUtils.isEmpty(data.getWebUrl())) {
            String webUrl = data.getWebUrl();
            webUrl = appendWebUrl(webUrl, aCode);
            data.setWebUrl(webUrl);
        }
        if (!TextUtils.isEmpty(data.getText())) {
            String text = data.getText();
            text = appendText(text, aCode);
            data.setText(text);
        }
    }

    private static String appendText(String text, String aCode) {
        StringBuffer sb = new StringBuffer();
        Pattern pattern = Pattern.compile("(http[s]?://[^\\s]+)");
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            String http = matcher.group(1);
            if (http != null) {
                String replace = appendWebUrl(http, aCode);
                matcher.appendReplacement(sb, replace);
            }
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * 在链接上追加 a_code 参数
     */
    public static String appendWebUrl(String webUrl, String aCode) {
        if (webUrl.contains("?")) {
            Uri uri = Uri.parse(webUrl);
            String host = webUrl.split("\\?")[0];
            StringBuilder builder = new StringBuilder();
            builder.append(host).append("?");
            Set<String> parameterNames = uri.getQueryParameterNames();
            for (String param : parameterNames) {
                if (!"a_code".equals(param)) {
                    builder.append(Uri.encode(param)).append("=").append(Uri.encode(uri.getQueryParameter(param))).append("&");
                }
            }
            return builder.append("a_code").append("=").append(aCode).toString();
        } else {
            return webUrl + "?" + "a_code" + "=" + aCode;
        }
    }

    /**
     * 复制内容到剪切板
     */
    public static void copyToClipboard(Context context, String copyStr) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is a fixed text; only copyStr is the content that gets pasted.
        ClipData clip = ClipData.newPlainText("label", copyStr);
        clipboard.setPrimaryClip(clip);
    }
}

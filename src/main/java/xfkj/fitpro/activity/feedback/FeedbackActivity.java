/*
 * Lets a signed-in user write feedback, attach up to three pictures from the system album, and
 * post it with a device and version summary. Picked pictures are merged into mSelectList without
 * duplicates, and the same items are copied into the mNeedUploadImgs queue. On submit, each queued
 * picture in turn is resized and recompressed when large, uploaded with a freshly fetched token,
 * and its URL appended to mImgUrls. Only when the last queued item finishes are the URLs copied
 * into mFeedbackBody and the feedback posted. One progress dialog spans the whole chain; a failing
 * step hides it and stops, leaving the rest of the queue for the next submit.
 */
package xfkj.fitpro.activity.feedback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnItemClickListener;
import com.luck.picture.lib.tools.SystemAlbumResultHandler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import xfkj.fitpro.R;
import xfkj.fitpro.adapter.GridImageAdapter;
import xfkj.fitpro.api.HttpHelper;
import xfkj.fitpro.base.NewBaseActivity;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.sever.body.FeedbackBody;
import xfkj.fitpro.model.sever.reponse.AvatarTokenResponse;
import xfkj.fitpro.model.sever.reponse.BaseResponse;
import xfkj.fitpro.model.sever.reponse.FeedbackResponse;
import xfkj.fitpro.utils.DialogHelper;
import xfkj.fitpro.utils.GetPathFromUri4kitkat;
import xfkj.fitpro.utils.HttpErrorTips;
import xfkj.fitpro.utils.MySPUtils;
import xfkj.fitpro.utils.PictureSelectorUtils;
import xfkj.fitpro.utils.QiLiuYunUtils;
import xfkj.fitpro.utils.SaveKeyValues;
import xfkj.fitpro.view.FullyGridLayoutManager;

/**
 * Screen controller whose fields carry the state between the picker result, the image queue and
 * the final post. initListener uses mAdapter, so it relies on initData having created the adapter
 * first.
 */
public class FeedbackActivity extends NewBaseActivity {
    private static final String TAG = "FeedbackActivity";
    TextView mTvFinish;
    EditText mEdtFeedback;
    RecyclerView mRecycler;
    private GridImageAdapter mAdapter;
    /**
     * Items shown in the grid; the adapter holds this same list object, so the album handler edits
     * it in place, while the 188 result replaces it with a new list that is handed to the adapter
     * again. The album path stops adding at three.
     */
    private List<LocalMedia> mSelectList = new ArrayList<>();
    /**
     * Images still to upload, in display order; the head is the one being uploaded and is removed
     * only after its URL comes back, so a failed upload leaves it in place for the next attempt.
     */
    private Queue<LocalMedia> mNeedUploadImgs = new ArrayDeque<>();
    /**
     * URLs of uploaded images in upload order; index 0 becomes image1, index 1 image2, and index 2
     * or above image3.
     */
    private List<String> mImgUrls = new ArrayList<>();
    /**
     * Request body built up over the screen's life: the version summary at start, the content on
     * each submit, and the image fields after the last upload.
     */
    FeedbackBody mFeedbackBody = new FeedbackBody();
    final int REQUEST_ALBUM = 101;

    @Override
    protected void initViews() {
        super.initViews();
        mTvFinish = findViewById(R.id.tv_finish);
        mEdtFeedback = findViewById(R.id.edt_feedback);
        mRecycler = findViewById(R.id.recycler);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Sets the title, shows the finish button and builds the picture grid, then fills the
        // version field once. The summary holds the OS SDK code and name, the maker, the app code
        // and name, then the band software version and stored bluetooth name (empty when unset),
        // all as one semicolon-separated string, so each post from this screen carries the same
        // text.
        setTitle(getString(R.string.feedback_feedback));
        mTvFinish.setVisibility(View.VISIBLE);

        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                4, GridLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(manager);
        // The adapter's add action calls openSystemImagePicker; the pick comes back through
        // onActivityResult.
        mAdapter = new GridImageAdapter(this, this::openSystemImagePicker);
        mAdapter.setList(mSelectList);
        // The adapter's cap matches the limit of three that handleSystemAlbumResult enforces on
        // its own.
        mAdapter.setSelectMax(3);
        mRecycler.setAdapter(mAdapter);
        // 收集设备信息
        collectDeviceInfo();
    }

    /**
     * 收集设备信息
     */
    private void collectDeviceInfo() {
        // 设备系统相关信息
        String deviceInfo = "设备系统版本码:" + DeviceUtils.getSDKVersionCode() + ";" +
                "设备系统版本号:" + DeviceUtils.getSDKVersionName() + ";" +
                "设备厂商:" + DeviceUtils.getManufacturer();
        
        // 手环软件版本信息
        String bracelet = "手环软件版本:" + MySPUtils.getSoftVersion() + ";" +
                "手环型号:" + SaveKeyValues.getStringValues("bluetooth_name", "");
        
        // App版本信息
        String app = "App版本码:" + AppUtils.getAppVersionCode() + ";" +
                "App版本号:" + AppUtils.getAppVersionName();
        
        // 合并所有信息，使用分号分隔
        String combinedInfo = deviceInfo + ";" + app + ";" + bracelet;
        
        // 设置到Feedback的version字段
        mFeedbackBody.setVersion(combinedInfo);
    }

    @Override
    public void initListener() {
        // 只有图片支持预览
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Only items whose PictureMimeType code is 1 open the preview; a tap on any other
                // type does nothing.
                if (PictureMimeType.getMimeType(mSelectList.get(position).getMimeType()) != 1) {
                    return;
                }
                // The preview pages through the whole selection, starting at the tapped position.
                PictureSelector.create(FeedbackActivity.this)
                        .themeStyle(R.style.picture_default_style)
                        .openExternalPreview(position, mSelectList);
            }
        });
        mTvFinish.setOnClickListener(v -> onViewClicked());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    public void onViewClicked() {
        // checkNull returns true on empty text and has already shown a toast, so nothing else
        // happens then. The stored content is the raw text, not the trimmed copy used for the
        // check.
        if (!checkNull()) {
            String content = mEdtFeedback.getText().toString();
            mFeedbackBody.setContent(content);
            // A non-empty queue holds pictures picked since the last finished chain, or those left
            // after a failed one. An empty queue posts at once with whatever image fields the body
            // already holds.
            if (!mNeedUploadImgs.isEmpty()) {
                // Clear only when the whole selection is queued, so URLs from a chain that stopped
                // part way are kept; the first URL added becomes image1.
                if (mNeedUploadImgs.size() == mSelectList.size()) {
                    mImgUrls.clear();
                }
                uploadImg();
            } else {
                uploadFeedback(mFeedbackBody);
            }
        }
    }


    /**
     * Whitespace-only text counts as empty because it is trimmed before the check, and a null
     * Editable is treated as an empty string.
     */
    private boolean checkNull() {
        Editable edtContent = mEdtFeedback.getText();
        String content = edtContent == null ? "" : edtContent.toString().trim();
        boolean isEmpty = StringUtils.isEmpty(content);
        if (isEmpty) {
            ToastUtils.showShort(R.string.feedback_empty);
        }
        return isEmpty;
    }

    /**
     * 使用系统相册选择图片
     */
    private void openSystemImagePicker() {
        // Delegates to the shared helper; the chosen items return through onActivityResult.
        PictureSelectorUtils.startSystemAlbumForFeedback(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // 处理系统相册返回结果
        if (requestCode == 199) {
            // Album results always end here, even when cancelled; the handler checks the result
            // code itself.
            handleSystemAlbumResult(resultCode, data);
            return;
        }
        
        // This path replaces the whole selection with the picker's result, without the duplicate
        // and three-item checks used for album results.
        if (requestCode == 188 && resultCode == RESULT_OK && data != null) {
            mSelectList = PictureSelector.obtainMultipleResult(data);
            mAdapter.setList(mSelectList);
            mAdapter.notifyDataSetChanged();
            // The queue is rebuilt from the full selection, so its size equals the list's and the
            // next submit clears mImgUrls and uploads every picture.
            mNeedUploadImgs.clear();
            mNeedUploadImgs.addAll(mSelectList);
            return;
        }
    }
    
    /**
     * 处理系统相册返回结果
     * 将系统相册选择的图片去重后追加到列表中
     */
    private void handleSystemAlbumResult(int resultCode, Intent data) {
        // A cancelled or empty return leaves the selection and the queue unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        
        // 使用公共类处理系统相册返回的数据
        PictureSelectionConfig config = PictureSelectionConfig.getInstance();
        // The shared config supplies the selection mode read below; the handler turns the returned
        // Intent into LocalMedia items.
        List<LocalMedia> selectedList = SystemAlbumResultHandler.handleSystemAlbumResult(
                this,
                data,
                config
        );
        
        if (selectedList == null || selectedList.isEmpty()) {
            return;
        }
        
        // 如果是单选模式，限制只处理第一张图片（防止系统相册返回多张）
        if (config != null && config.selectionMode == 1 && selectedList.size() > 1) {
            Log.d(TAG, "handleSystemAlbumResult: 单选模式检测到多张图片(" + selectedList.size() + "张)，只取第一张");
            selectedList = selectedList.subList(0, 1);
        }
        
        // 将系统相册选择的图片追加到列表中
        for (LocalMedia newMedia : selectedList) {
            // 检查是否已达到最大数量（每次循环时都检查，确保不会超过3张）
            if (mSelectList.size() >= 3) {
                // The cap is tested before each new item, so with two pictures already chosen and
                // three picked, only the first non-duplicate of the three is added.
                break;
            }
            
            // 优先检查有效路径（用于检测重复图片）
            boolean isDuplicate = false;
            // Each new item is compared with every existing one, and either test below marks it a
            // duplicate.
            for (LocalMedia existingMedia : mSelectList) {
                // Effective paths are recomputed for each pair, and normalizePath may resolve a
                // content URI each time.
                String newPath = getEffectivePath(newMedia);
                String existingPath = getEffectivePath(existingMedia);
                
                // 如果路径都有效且标准化后相同，标记为重复
                if (!StringUtils.isEmpty(newPath) && !StringUtils.isEmpty(existingPath)) {
                    String normalizedNewPath = normalizePath(newPath);
                    String normalizedExistingPath = normalizePath(existingPath);
                    
                    // After normalizing the match ignores case, so /A.jpg and /a.jpg count as the
                    // same picture.
                    if (normalizedNewPath.equals(normalizedExistingPath)) {
                        isDuplicate = true;
                        Log.d(TAG, "handleSystemAlbumResult: 检测到重复图片，路径=" + normalizedNewPath);
                        break;
                    }
                }
                
                // 如果有效路径不匹配，检查所有路径
                if (isMediaDuplicate(newMedia, existingMedia)) {
                    isDuplicate = true;
                    break;
                }
            }
            
            // 如果没有重复，添加到列表
            if (!isDuplicate) {
                // New items go after the earlier picks, in the order they came back.
                mSelectList.add(newMedia);
                Log.d(TAG, "handleSystemAlbumResult: 添加新图片，当前总数=" + mSelectList.size());
            }
        }
        
        // 更新Adapter显示
        mAdapter.setList(mSelectList);
        // The list is redrawn and the queue re-seeded from every current item, earlier picks
        // included, so the next submit uploads all of them and starts a fresh URL list.
        mAdapter.notifyDataSetChanged();
        mNeedUploadImgs.clear();
        mNeedUploadImgs.addAll(mSelectList);
    }
    
    /**
     * 获取有效路径（依次优先压缩路径、裁剪路径、原始路径、真实路径）
     */
    private String getEffectivePath(LocalMedia media) {
        // Takes the first non-empty of the compress, cut and original paths, else the real path,
        // which may itself be empty or null; null media gives null.
        if (media == null) {
            return null;
        }
        if (!StringUtils.isEmpty(media.getCompressPath())) {
            return media.getCompressPath();
        }
        if (!StringUtils.isEmpty(media.getCutPath())) {
            return media.getCutPath();
        }
        if (!StringUtils.isEmpty(media.getPath())) {
            return media.getPath();
        }
        return media.getRealPath();
    }
    
    /**
     * 路径标准化，用于比较路径
     * 将content://路径转换为文件路径，并去除空格和大小写差异
     */
    private String normalizePath(String path) {
        // Empty or null input becomes an empty string, which the callers treat as no path.
        if (StringUtils.isEmpty(path)) {
            return "";
        }
        
        // 处理content://路径
        if (path.startsWith("content://")) {
            // A content URI is swapped for the file path GetPathFromUri4kitkat resolves; when that
            // fails the URI text itself is compared, so a URI and a file path for the same picture
            // then do not match.
            Uri uri = Uri.parse(path);
            String filePath = GetPathFromUri4kitkat.getPath(this, uri);
            if (!StringUtils.isEmpty(filePath)) {
                path = filePath;
            }
        }
        
        // 统一转换为小写，去除空格（用于比较）
        path = path.toLowerCase().trim();
        
        // For plain file paths, lower-casing and trimming the ends is all the normalization done.
        return path;
    }
    
    /**
     * 检查两个 LocalMedia 对象是否是重复的
     * 通过两两比较所有路径（直接比较和标准化后比较）来判断
     */
    private boolean isMediaDuplicate(LocalMedia media1, LocalMedia media2) {
        // Null on either side never counts as a duplicate.
        if (media1 == null || media2 == null) {
            return false;
        }
        
        // 收集所有可能的路径
        String[] paths1 = {
            media1.getPath(),
            media1.getRealPath(),
            media1.getCompressPath(),
            media1.getCutPath()
        };
        
        // Four paths per item give up to sixteen pairs; empty entries are skipped on both sides.
        String[] paths2 = {
            media2.getPath(),
            media2.getRealPath(),
            media2.getCompressPath(),
            media2.getCutPath()
        };
        
        // 检查路径是否相同
        for (String path1 : paths1) {
            if (StringUtils.isEmpty(path1)) {
                continue;
            }
            
            for (String path2 : paths2) {
                if (StringUtils.isEmpty(path2)) {
                    continue;
                }
                
                // 直接比较路径
                if (path1.equals(path2)) {
                    // An exact string match returns before the costlier normalization, which may
                    // resolve content URIs.
                    return true;
                }
                
                // 标准化后比较（处理content://和文件路径的情况）
                String normalized1 = normalizePath(path1);
                String normalized2 = normalizePath(path2);
                if (!StringUtils.isEmpty(normalized1) && !StringUtils.isEmpty(normalized2) && normalized1.equals(normalized2)) {
                    return true;
                }
            }
        }
        
        return false;
    }

    /**
     * 图片上传结束
     *
     */
    public void uploadImgsFinish(String imgUrl) {
        // A null list means onDestroy has run, so a late upload callback stops here instead of
        // touching cleared state.
        if (mImgUrls == null) {
            return;
        }
        mImgUrls.add(imgUrl);
        // More than one left means the head has just finished: it is dropped and the next picture
        // starts, so images go up one at a time in display order.
        if (mNeedUploadImgs.size() > 1) {
            mNeedUploadImgs.poll();
            uploadImg();
        } else {
            // With three pictures the queue goes 3, 2, 1; on the last callback it is emptied, and
            // URLs at index 0, 1 and 2 fill image1 to image3. Any index above 2 also writes
            // image3, so the last such URL is kept.
            mNeedUploadImgs.clear();
            for (int i = 0; i < mImgUrls.size(); i++) {
                String img = mImgUrls.get(i);
                switch (i) {
                    case 0:
                        mFeedbackBody.setImage1(img);
                        break;
                    case 1:
                        mFeedbackBody.setImage2(img);
                        break;
                    default:
                        mFeedbackBody.setImage3(img);
                        break;
                }
            }
            // The post reuses the dialog that the token requests opened.
            uploadFeedback(mFeedbackBody);
        }
    }

    @Override
    protected void onDestroy() {
        // 清理所有集合和资源
        mSelectList.clear();
        mNeedUploadImgs.clear();
        mImgUrls.clear();
        
        super.onDestroy();
        // The null check in uploadImgsFinish relies on this field being nulled here.
        mImgUrls = null;
        mNeedUploadImgs = null;
        mSelectList = null;
        mFeedbackBody = null;
    }

    /**
     * 图片上传
     * 上传前将图片缩放到不超过1280并压缩，避免过大
     */
    private void uploadImg() {
        // Peeks without removing; the item leaves the queue only in uploadImgsFinish after a
        // successful upload.
        LocalMedia media = mNeedUploadImgs.peek();
        if (media == null) {
            Log.e(TAG, "uploadImg: 上传队列为空，无法上传");
            return;
        }
        
        // 优先使用压缩后的路径，如果压缩路径为空则使用原始路径
        String compressPath = media.getCompressPath();
        String originalPath = media.getPath();
        String finalPath = compressPath;
        String realPath = media.getRealPath();
        
        // 记录所有路径用于调试
        Log.d(TAG, "uploadImg: 准备上传图片 - originalPath=" + originalPath + ", compressPath=" + compressPath + ", realPath=" + realPath);
        
        // With no compressed copy the original path is used; finalPath may still be null or empty
        // after this.
        if (StringUtils.isEmpty(finalPath)) {
            finalPath = originalPath;
        }
        
        // 处理 content:// URI，转换为文件路径
        if (finalPath != null && finalPath.startsWith("content://")) {
            Log.d(TAG, "uploadImg: 检测到 content URI，尝试转换为文件路径");
            Uri uri = Uri.parse(finalPath);
            // A content URI must become a real file path because the later steps work on a File.
            String filePath = GetPathFromUri4kitkat.getPath(this, uri);
            if (!StringUtils.isEmpty(filePath)) {
                finalPath = filePath;
                realPath = filePath; // 同时更新 realPath
                Log.d(TAG, "uploadImg: content URI 转换为文件路径成功: " + filePath);
            } else {
                Log.w(TAG, "uploadImg: content URI 转换失败，尝试使用 realPath");
                // 如果转换失败，检查 realPath 是否可用
                if (!StringUtils.isEmpty(realPath) && !realPath.startsWith("content://")) {
                    finalPath = realPath;
                } else {
                    Log.e(TAG, "uploadImg: 无法获取有效的文件路径");
                    ToastUtils.showShort("无法获取图片文件路径，请重新选择");
                    // Each abort hides the dialog, which an earlier token request in the chain may
                    // have opened, and keeps the picture at the queue head.
                    DialogHelper.hideDialog();
                    return;
                }
            }
        }
        
        // 最终使用的路径
        Log.d(TAG, "uploadImg: 最终使用的文件路径=" + finalPath);
        
        // 创建文件对象
        File file = FileUtils.getFileByPath(finalPath);
        if (file == null) {
            Log.e(TAG, "uploadImg: 文件路径无效，无法创建File对象, path=" + finalPath);
            ToastUtils.showShort("图片文件路径无效");
            DialogHelper.hideDialog();
            return;
        }
        
        // A missing compressed file can fall back to the original only when both paths are set; if
        // compressPath was empty the original was already the one tried, so the branch gives up.
        if (!file.exists()) {
            Log.e(TAG, "uploadImg: 文件不存在, path=" + finalPath + ", absolutePath=" + file.getAbsolutePath());
            // 如果压缩路径的文件不存在，尝试使用原始路径
            if (!StringUtils.isEmpty(compressPath) && !StringUtils.isEmpty(originalPath)) {
                // 尝试获取原始路径的文件
                String originalFilePath = originalPath;
                if (originalFilePath.startsWith("content://")) {
                    Uri originalUri = Uri.parse(originalFilePath);
                    originalFilePath = GetPathFromUri4kitkat.getPath(this, originalUri);
                }
                if (!StringUtils.isEmpty(originalFilePath)) {
                    File originalFile = FileUtils.getFileByPath(originalFilePath);
                    if (originalFile != null && originalFile.exists()) {
                        // The original file is uploaded as it is, skipping resizeAndCompressImage.
                        Log.d(TAG, "uploadImg: 压缩文件不存在，改用原始文件, path=" + originalFilePath);
                        // 直接上传原始文件
                        uploadImg(originalFile);
                        return;
                    } else {
                        ToastUtils.showShort("图片文件不存在，请重新选择");
                        DialogHelper.hideDialog();
                        return;
                    }
                } else {
                    ToastUtils.showShort("图片文件不存在，请重新选择");
                    DialogHelper.hideDialog();
                    return;
                }
            } else {
                ToastUtils.showShort("图片文件不存在，请重新选择");
                DialogHelper.hideDialog();
                return;
            }
        }
        
        Log.d(TAG, "uploadImg: 文件存在，大小=" + file.length() + " bytes");
        
        // 对图片进行缩放（宽高不超过1280）并压缩
        File processedFile = resizeAndCompressImage(file);
        // A null result or a missing output file means processing failed; the unprocessed file is
        // uploaded instead, so a picture the decoder cannot read still goes up.
        if (processedFile != null && processedFile.exists()) {
            Log.d(TAG, "uploadImg: 图片处理完成，原始大小=" + file.length() + " bytes, 处理后大小=" + processedFile.length() + " bytes");
            uploadImg(processedFile);
        } else {
            Log.w(TAG, "uploadImg: 图片处理失败，使用原文件上传");
            uploadImg(file);
        }
    }
    
    /**
     * 规整图片并进行高压缩
     * 将图片宽高限制在1280以内，并进行高压缩以减小文件大小
     */
    private File resizeAndCompressImage(File originalFile) {
        // Returns the original file when it needs no work or when the output would not be smaller,
        // a new file in the Pictures folder when processing helps, and null on any failure,
        // including a decode failure or OutOfMemoryError.
        Log.d(TAG, "=== resizeAndCompressImage 开始 ===");
        
        if (originalFile == null || !originalFile.exists()) {
            Log.e(TAG, "resizeAndCompressImage: 文件为空或不存在");
            return null;
        }
        
        long originalSize = originalFile.length();
        Log.d(TAG, "resizeAndCompressImage: 原始文件路径=" + originalFile.getAbsolutePath());
        Log.d(TAG, "resizeAndCompressImage: 原始文件大小=" + formatFileSize(originalSize) + " (" + originalSize + " bytes)");
        
        try {
            // 最大宽高：1280
            final int MAX_WIDTH = 1280;
            final int MAX_HEIGHT = 1280;
            // 压缩质量：60
            final int COMPRESS_QUALITY = 60;
            // 文件达到此大小才需要处理：300KB
            final long MAX_FILE_SIZE = 300 * 1024;
            // 压缩后超过此大小则降低质量重新压缩：200KB
            final long TARGET_FILE_SIZE = 200 * 1024;
            
            Log.d(TAG, "resizeAndCompressImage: 配置 - MAX_WIDTH=" + MAX_WIDTH + ", MAX_HEIGHT=" + MAX_HEIGHT + 
                    ", COMPRESS_QUALITY=" + COMPRESS_QUALITY + ", MAX_FILE_SIZE=" + formatFileSize(MAX_FILE_SIZE));
            
            // 先读取图片尺寸信息
            android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
            // A bounds-only decode reads the width, height and MIME type without allocating
            // pixels.
            options.inJustDecodeBounds = true;
            android.graphics.BitmapFactory.decodeFile(originalFile.getAbsolutePath(), options);
            
            int originalWidth = options.outWidth;
            int originalHeight = options.outHeight;
            String originalMimeType = options.outMimeType;
            Log.d(TAG, "resizeAndCompressImage: 原始图片信息 - 尺寸=" + originalWidth + "x" + originalHeight + 
                    ", 类型=" + originalMimeType + ", 文件大小=" + formatFileSize(originalSize));
            
            // 判断是否需要处理：如果尺寸和大小都在合理范围内，可以跳过处理
            boolean needResize = originalWidth > MAX_WIDTH || originalHeight > MAX_HEIGHT;
            // Size alone can trigger work: a 1000x800 picture of 500 KB keeps scale 1 but is
            // decoded and recompressed, while the same picture at 250 KB is returned untouched.
            boolean needCompress = originalSize >= MAX_FILE_SIZE;
            
            Log.d(TAG, "resizeAndCompressImage: 处理判断 - 需要缩放=" + needResize + ", 需要压缩=" + needCompress);
            
            if (!needResize && !needCompress) {
                // 如果尺寸小于限制且文件大小小于限制，直接返回原文件
                Log.d(TAG, "resizeAndCompressImage: 图片尺寸(" + originalWidth + "x" + originalHeight + ")和大小(" + 
                        formatFileSize(originalSize) + ")都在合理范围内，跳过处理");
                return originalFile;
            }
            
            Log.d(TAG, "resizeAndCompressImage: 开始处理图片...");
            
            // 计算缩放比例
            float scale = 1.0f;
            if (needResize) {
                float scaleWidth = MAX_WIDTH / (float) originalWidth;
                float scaleHeight = MAX_HEIGHT / (float) originalHeight;
                // For 4000x3000, 1280/4000 = 0.32 and 1280/3000 ≈ 0.427; the smaller factor keeps
                // the aspect ratio and gives a 1280x960 target.
                scale = Math.min(scaleWidth, scaleHeight);
                Log.d(TAG, "resizeAndCompressImage: 计算缩放 - scaleWidth=" + scaleWidth + ", scaleHeight=" + scaleHeight + ", 最终scale=" + scale);
            } else {
                Log.d(TAG, "resizeAndCompressImage: 图片尺寸在限制内，无需缩放");
            }
            
            int targetWidth = (int) (originalWidth * scale);
            int targetHeight = (int) (originalHeight * scale);
            Log.d(TAG, "resizeAndCompressImage: 目标尺寸=" + targetWidth + "x" + targetHeight + 
                    " (原始=" + originalWidth + "x" + originalHeight + ")");
            
            // 计算采样率以降低内存占用
            options.inJustDecodeBounds = false;
            // Sampling first keeps the decoded bitmap near the target instead of full size;
            // 4000x3000 to 1280x960 gives 2, a 2000x1500 bitmap.
            int inSampleSize = calculateInSampleSize(originalWidth, originalHeight, targetWidth, targetHeight);
            options.inSampleSize = inSampleSize;
            options.inPreferredConfig = Bitmap.Config.RGB_565; // 使用RGB_565减少内存占用
            Log.d(TAG, "resizeAndCompressImage: 采样率=" + inSampleSize + ", Bitmap配置=" + options.inPreferredConfig);
            
            // 解码图片（使用采样以减少内存）
            Log.d(TAG, "resizeAndCompressImage: 开始解码图片...");
            Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(originalFile.getAbsolutePath(), options);
            // A null bitmap makes the caller upload the original file.
            if (bitmap == null) {
                Log.e(TAG, "resizeAndCompressImage: 无法解码图片");
                return null;
            }
            
            int decodedWidth = bitmap.getWidth();
            int decodedHeight = bitmap.getHeight();
            int bitmapSize = decodedWidth * decodedHeight * 2; // RGB_565每像素2字节
            Log.d(TAG, "resizeAndCompressImage: 解码后Bitmap尺寸=" + decodedWidth + "x" + decodedHeight + 
                    ", 内存占用约=" + formatFileSize(bitmapSize) + " (RGB_565)");
            
            // 如果需要缩放，进行缩放
            if (scale < 1.0f) {
                // The scale is taken from the original size, so the sampled bitmap goes to the
                // target size rather than being scaled again by it.
                int scaledWidth = targetWidth;
                int scaledHeight = targetHeight;
                Log.d(TAG, "resizeAndCompressImage: 执行缩放 - " + bitmap.getWidth() + "x" + bitmap.getHeight() + 
                        " -> " + scaledWidth + "x" + scaledHeight);
                
                // Filtered scaling takes the sampled 2000x1500 bitmap to exactly 1280x960. The
                // sampled bitmap is recycled only when a new one came back, since
                // createScaledBitmap can return the same object.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
                if (scaledBitmap != bitmap) {
                    bitmap.recycle(); // 释放原bitmap
                    Log.d(TAG, "resizeAndCompressImage: 已释放原始Bitmap内存");
                }
                bitmap = scaledBitmap;
            } else {
                Log.d(TAG, "resizeAndCompressImage: 无需缩放，直接使用解码后的Bitmap");
            }
            
            int finalWidth = bitmap.getWidth();
            int finalHeight = bitmap.getHeight();
            Log.d(TAG, "resizeAndCompressImage: 最终Bitmap尺寸=" + finalWidth + "x" + finalHeight);
            
            // 创建临时文件用于保存处理后的图片
            File tempDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // Falls back to an internal files/Pictures folder when external storage is
            // unavailable.
            if (tempDir == null) {
                tempDir = new File(getFilesDir(), "Pictures");
            }
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            
            // Each output file is named by a millisecond timestamp.
            String fileName = "feedback_" + System.currentTimeMillis() + ".jpg";
            File outputFile = new File(tempDir, fileName);
            
            Log.d(TAG, "resizeAndCompressImage: 准备压缩 - 输出文件=" + outputFile.getAbsolutePath());
            
            // 压缩并保存
            FileOutputStream fos = new FileOutputStream(outputFile);
            // 有透明通道时使用PNG，否则使用JPEG
            boolean hasAlpha = bitmap.hasAlpha();
            // A bitmap with alpha from a non-PNG source is written as JPEG by the check below,
            // which drops its transparency.
            Bitmap.CompressFormat compressFormat = hasAlpha ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            
            Log.d(TAG, "resizeAndCompressImage: Bitmap信息 - hasAlpha=" + hasAlpha + 
                    ", 原始格式=" + compressFormat);
            
            // 原图不是PNG时不需要保留透明背景，改用JPEG
            if (compressFormat == Bitmap.CompressFormat.PNG && !originalMimeType.contains("png")) {
                compressFormat = Bitmap.CompressFormat.JPEG;
                Log.d(TAG, "resizeAndCompressImage: 强制使用JPEG格式（意见反馈不需要透明背景）");
            }
            
            final long compressStartTime = System.currentTimeMillis();
            Log.d(TAG, "resizeAndCompressImage: 开始压缩 - 格式=" + compressFormat + ", 质量=" + COMPRESS_QUALITY);
            // The platform ignores the quality value for PNG, so the retries below shrink only
            // JPEG output.
            boolean compressSuccess = bitmap.compress(compressFormat, COMPRESS_QUALITY, fos);
            fos.flush();
            fos.close();
            int finalQuality = COMPRESS_QUALITY;
            
            // 如果压缩后文件大小仍然超过目标大小，继续降低质量
            if (compressSuccess && outputFile.exists() && outputFile.length() > TARGET_FILE_SIZE) {
                Log.d(TAG, "resizeAndCompressImage: 第一次压缩后文件大小=" + formatFileSize(outputFile.length()) + 
                        " > 目标大小(" + formatFileSize(TARGET_FILE_SIZE) + ")，降低质量重新压缩");
                
                // 删除之前的文件
                outputFile.delete();
                
                // 尝试更低的质量（最低 40）
                int lowerQuality = Math.max(40, COMPRESS_QUALITY - 15);
                // Retry qualities are 60, then max(40, 45) = 45, then max(40, 35) = 40; the third
                // pass runs only while the file is still over 200 KB and the quality is above 40.
                Log.d(TAG, "resizeAndCompressImage: 使用更低质量重新压缩 - 质量=" + lowerQuality);
                fos = new FileOutputStream(outputFile);
                compressSuccess = bitmap.compress(compressFormat, lowerQuality, fos);
                fos.flush();
                fos.close();
                
                // 如果还是太大，继续降低质量
                if (compressSuccess && outputFile.exists() && outputFile.length() > TARGET_FILE_SIZE && lowerQuality > 40) {
                    Log.d(TAG, "resizeAndCompressImage: 第二次压缩后文件大小=" + formatFileSize(outputFile.length()) + 
                            " > 目标大小，继续降低质量");
                    outputFile.delete();
                    lowerQuality = Math.max(40, lowerQuality - 10);
                    Log.d(TAG, "resizeAndCompressImage: 使用最低质量压缩 - 质量=" + lowerQuality);
                    fos = new FileOutputStream(outputFile);
                    compressSuccess = bitmap.compress(compressFormat, lowerQuality, fos);
                    fos.flush();
                    fos.close();
                }
                // finalQuality is used only in the log.
                finalQuality = lowerQuality;
            }
            
            final long compressEndTime = System.currentTimeMillis();
            Log.d(TAG, "resizeAndCompressImage: 压缩完成 - 耗时=" + (compressEndTime - compressStartTime) + "ms, 成功=" + compressSuccess + 
                    ", 最终质量=" + finalQuality);
            
            // The bitmap is recycled once, after the last compress, because the retries reuse it.
            bitmap.recycle();
            Log.d(TAG, "resizeAndCompressImage: 已释放Bitmap内存");
            
            if (compressSuccess && outputFile.exists()) {
                long processedSize = outputFile.length();
                // For a 2 MB original and a 180 KB output the ratio is about 0.09, and the log
                // shows about 91.2 percent saved.
                double compressionRatio = (double) processedSize / originalSize;
                double compressionPercent = (1.0 - compressionRatio) * 100;
                
                Log.d(TAG, "=== resizeAndCompressImage 处理结果 ===");
                Log.d(TAG, "原始文件: " + formatFileSize(originalSize) + " (" + originalSize + " bytes)");
                Log.d(TAG, "处理后文件: " + formatFileSize(processedSize) + " (" + processedSize + " bytes)");
                Log.d(TAG, "文件大小比: " + String.format("%.2f", compressionRatio) + " (处理后/原始)");
                Log.d(TAG, "压缩率: " + String.format("%.1f", compressionPercent) + "%");
                Log.d(TAG, "尺寸变化: " + originalWidth + "x" + originalHeight + " -> " + finalWidth + "x" + finalHeight);
                Log.d(TAG, "=== resizeAndCompressImage 完成 ===");
                
                // 如果处理后的文件不比原文件小，使用原文件
                if (processedSize >= originalSize) {
                    Log.w(TAG, "resizeAndCompressImage: 处理后文件(" + formatFileSize(processedSize) + 
                            ") >= 原始文件(" + formatFileSize(originalSize) + ")，使用原文件");
                    // A recompressed copy that is bigger or equal would only cost space, so it is
                    // deleted and the original returned.
                    outputFile.delete();
                    return originalFile;
                }
                
                return outputFile;
            } else {
                Log.e(TAG, "resizeAndCompressImage: 压缩失败 - success=" + compressSuccess + 
                        ", 文件存在=" + outputFile.exists());
                // Output left by a failed compress is removed so no stray file stays in the
                // folder.
                if (outputFile.exists()) {
                    outputFile.delete();
                }
                return null;
            }
        } catch (OutOfMemoryError e) {
            // Both catches return null, which sends the caller back to the unprocessed file.
            Log.e(TAG, "resizeAndCompressImage: 内存不足", e);
            return null;
        } catch (Exception e) {
            Log.e(TAG, "resizeAndCompressImage: 处理异常", e);
            return null;
        }
    }
    
    /**
     * 计算采样率
     */
    private int calculateInSampleSize(int originalWidth, int originalHeight, int reqWidth, int reqHeight) {
        // Doubles the factor while half of each side, divided by it, still reaches the requested
        // size, so the result is a power of two that never decodes below the target. For 4000x3000
        // to 1280x960 the halves are 2000 and 1500: at 1 both pass, at 2 1500/2 = 750 < 960 fails,
        // so 2 is returned. Sizes already within the target give 1.
        int inSampleSize = 1;
        if (originalHeight > reqHeight || originalWidth > reqWidth) {
            final int halfHeight = originalHeight / 2;
            final int halfWidth = originalWidth / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        Log.d(TAG, "calculateInSampleSize: " + originalWidth + "x" + originalHeight + " -> " + 
                reqWidth + "x" + reqHeight + ", inSampleSize=" + inSampleSize);
        return inSampleSize;
    }
    
    /**
     * 格式化文件大小
     */
    private String formatFileSize(long size) {
        // Zero or negative gives 0 B. The size is divided by 1024 up to GB, so 1536 becomes 1.5 KB
        // and 300 * 1024 becomes 300.0 KB.
        if (size <= 0) {
            return "0 B";
        }
        final String[] units = new String[] { "B", "KB", "MB", "GB" };
        int unitIndex = 0;
        double fileSize = size;
        while (fileSize >= 1024 && unitIndex < units.length - 1) {
            fileSize /= 1024;
            unitIndex++;
        }
        return String.format("%.1f %s", fileSize, units[unitIndex]);
    }

    /**
     * Without a login nothing is sent and no message is shown. Otherwise success thanks the user,
     * sets result 17 and closes the screen, while a server error only shows its message and leaves
     * the screen open for another try.
     */
    public void uploadFeedback(FeedbackBody mFeedbackBody) {
        // 未登录则不上传
        if (!DBHelper.isLogin()) {
            return;
        }
        HttpHelper.getInstance().uploadFeedback(mFeedbackBody, new Observer<BaseResponse<FeedbackResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {
                showCommit();
            }

            @Override
            public void onNext(BaseResponse<FeedbackResponse> response) {
                if (response.isSuccess()) {
                    ToastUtils.showShort(R.string.thanks_you_feedback);
                    setResult(17);
                    finish();
                } else {
                    HttpErrorTips.showHttpError(response.getError());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "upload error:" + e.toString());
                ToastUtils.showShort(R.string.network_error);
                DialogHelper.hideDialog();
            }

            @Override
            public void onComplete() {
                // Completion also closes the dialog after a server-side error, since onNext does
                // not hide it.
                DialogHelper.hideDialog();
            }
        });
        
    }

    private void showCommit() {
        // Each token request and the final post call this. The check keeps a single dialog open
        // across the whole chain; the post's callbacks, a network error or a failed image upload
        // close it.
        if (!DialogHelper.isShown()) {
            DialogHelper.showDialog(mContext, R.string.committing);
        }
    }

    /**
     * Fetches a fresh token for each picture and uploads the file with it. On success the public
     * URL is built from the returned key and passed to uploadImgsFinish, which starts the next
     * picture or the post.
     */
    public void uploadImg(File file) {
        HttpHelper.getInstance().getQiLiuYunToken(new Observer<BaseResponse<AvatarTokenResponse>>() {
            @Override
            public void onSubscribe(Disposable d) {
                showCommit();
            }

            @Override
            public void onNext(BaseResponse<AvatarTokenResponse> response) {
                if (response.isSuccess()) {
                    String token = response.getData().getToken();
                    QiLiuYunUtils.uploadAdviceFile(file, token, (key, info, res) -> {
                        // A failed upload stops the chain with the picture still at the queue
                        // head, so the next submit resumes from it.
                        if (info.isOK()) {
                            String picUrl = "http://static.wristband-cdn.example/" + key;
                            uploadImgsFinish(picUrl);
                        } else {
                            ToastUtils.showShort(R.string.upload_pic_failed);
                            DialogHelper.hideDialog();
                        }
                    }, null);
                } else {
                    // A token error also stops the chain and closes the dialog.
                    HttpErrorTips.showHttpError(response.getError());
                    DialogHelper.hideDialog();
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(R.string.network_error);
                DialogHelper.hideDialog();
            }

            // Completion leaves the dialog open because the upload callback, not the token
            // request, decides the next step.
            @Override
            public void onComplete() {
                // 上传流程完成
            }
        });
        
    }
}

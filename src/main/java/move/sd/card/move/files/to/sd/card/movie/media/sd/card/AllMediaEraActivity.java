/*
 * Shows the device's files of one category (images, videos, audio, APKs or documents, chosen by
 * the "mode" intent extra) grouped by folder. A horizontal strip of folder chips sits above a
 * swipeable pager that holds one FragmentGallary page per folder. onCreate builds the views, may
 * add a banner ad, and calls getData, which starts one loader. Each loader queries MediaStore on
 * an io thread and collapses the rows into one ModelFolder per folder, with an "All" entry first.
 * On the main thread it appends each folder to modelFolders and a matching page to the pager
 * adapter, so index i in both names the same folder. The pager adapter is attached only when
 * loading completes; after that, swipes and chip taps keep the strip and the pager in step.
 */
package move.sd.card.move.files.to.sd.card.movie.media.sd.card;

import android.database.Cursor;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import move.sd.card.move.files.to.sd.card.movie.media.sd.card.common.EraAppsStudio_Const;
import move.sd.card.move.files.to.sd.card.movie.media.sd.card.common.PrefManager;

/**
 * Implements AdapterEraFolders.ChangeFolder so the folder strip can report chip taps through
 * folderclick.
 */
public class AllMediaEraActivity extends AppCompatActivity implements AdapterEraFolders.ChangeFolder {
    AppCompatTextView toolbar_text;
    /**
     * Category key read from the intent. getData compares it against App_Utils constants, and it
     * is passed to every FragmentGallary page.
     */
    String mode;
    Era_Help era_help;
    Toolbar toolbar;
    PrefManager prefManager;
    /**
     * Container in the layout that receives the banner AdView when ads are shown.
     */
    RelativeLayout layout;
    ViewPager viewpagerData;
    List<Fragment> childFragments = new ArrayList<>();

    /**
     * Pager adapter. Each setAdapter call replaces it, and it is attached to viewpagerData only in
     * a loader's onComplete.
     */
    ViewPagerAdapterr adapter;

    /**
     * Folders shown in the strip. This same list instance is handed to AdapterEraFolders, so
     * onNext appends here and then only has to notify the adapter.
     */
    ArrayList<ModelFolder> modelFolders = new ArrayList<>();

    RecyclerView rvFolder;
    /**
     * Shown while a loader runs and hidden in its onComplete.
     */
    TextView txtLoadingFolder;
    AdapterEraFolders adapterEraFolders;

    /**
     * Pager adapter backed by two parallel lists that addFragment fills. getItem returns the
     * stored instances rather than creating new ones, and setPrimaryItem records which page is on
     * screen.
     */
    public class ViewPagerAdapterr extends FragmentStatePagerAdapter {
        private Fragment mCurrentFragment;
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapterr(FragmentManager fm) {
            // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT makes the adapter move only the shown page to
            // RESUMED; neighbouring pages the pager keeps alive stop at STARTED.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();

        }

        /**
         * Appends the page and its title at the same index, so both lists stay the same length and
         * getPageTitle(i) always matches getItem(i).
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        /**
         * Returns the page the pager last made primary, or null before the first setPrimaryItem
         * call.
         */
        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The reference comparison means the field is reassigned only when a different page
            // becomes primary.
            if (getCurrentFragment() != object) {
                mCurrentFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }
    }

    /**
     * Scales each page by its offset from the centered slot, where position 0 is centered and ±1
     * is one page away. The centered page is full size and side pages shrink to 80%; only the X
     * and Y scale are changed.
     */
    ViewPager.PageTransformer transformer = new ViewPager.PageTransformer() {
        @Override
        public void transformPage(@NonNull View page, float position) {

            float pagerWidth = ((ViewPager) page.getParent()).getWidth();

            float pageWidth = pagerWidth - 0;

            // pageWidth equals pagerWidth, so for any nonzero width this is 1 / 2 = 0.5. With
            // distance 0.5, the growth window below runs from position -0.5 to 0.5.
            float pageCenter = pagerWidth / pageWidth / 2;
            float distance = 0.50f;
            float pageOffset = position + distance;
            float minScale = 0.80f;
            float finalScaleFactor = minScale;
            // Pages near the center grow linearly from minScale up to full size
            if (pageOffset >= pageCenter - distance && position <= pageCenter) {
                // Left of center, closeness rises from 0 at position -0.5 to 1 at position 0;
                // right of center it falls back to 0 at 0.5. For position -0.25: pageOffset is
                // 0.25, which is below 0.5, so closeness is (-0.25 + 1 - 0.5) / 0.5 = 0.5 and the
                // scale is 0.8 + 0.5 * 0.2 = 0.9. Position 0 gives 1.0, and any position beyond
                // ±0.5 keeps 0.8.
                float closeness = pageOffset < pageCenter
                        ? (position + 1.0f - pageCenter) / distance
                        : (pageCenter - position) / distance;
                finalScaleFactor = minScale + closeness * (1.0f - minScale);
            }
            page.setScaleX(finalScaleFactor);
            page.setScaleY(finalScaleFactor);
        }
    };

    /**
     * Sizes the banner to the full display width for the current orientation and lets the ads
     * library choose the height.
     */
    private AdSize getAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Adaptive banners take a width in dp, so pixels are divided by density. For example, 1080
        // px at density 3.0 gives 360; the cast drops any fraction.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_data);
        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        prefManager = new PrefManager(this);
        layout = findViewById(R.id.adView);
        // The banner is built only when prefManager.getvalue() is false and
        // EraAppsStudio_Const.isActive_adMob is on. Otherwise the container stays empty.
        if (!prefManager.getvalue() && EraAppsStudio_Const.isActive_adMob) {
            AdView adView = new AdView(this);
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(EraAppsStudio_Const.BANNER_AD_PUB_ID);
            layout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        era_help = Era_Help.getInstance(getApplicationContext());
        // The launching intent must carry a non-null "mode" string, because toUpperCase below and
        // the comparisons in getData both dereference it.
        mode = getIntent().getStringExtra("mode");
        toolbar_text = findViewById(R.id.toolbar_text);
        viewpagerData = findViewById(R.id.viewpagerData);
        rvFolder = findViewById(R.id.rvFolder);
        txtLoadingFolder = findViewById(R.id.txtLoadingFolder);
        toolbar_text.setText(mode.toUpperCase());
        // setAdapter runs before getData so that rvFolder and adapter exist before any loader
        // callback arrives. Each loader also calls setAdapter again after clearing its lists.
        setAdapter();
        getData();
        // Zero padding with clipping off keeps every page as wide as the pager, which the
        // transformer's 0.5 center assumes.
        viewpagerData.setClipToPadding(false);
        viewpagerData.setPadding(0, 0, 0, 0);
        // Passing false keeps the pager's normal page drawing order while the transformer scales
        // pages.
        viewpagerData.setPageTransformer(false, transformer);
        viewpagerData.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e("TAG", "onPageSelected: " + childFragments.size());
                viewpagerData.setCurrentItem(position);
                adapterEraFolders.setSelected(position);
                rvFolder.scrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds a fresh folder adapter over the shared modelFolders list and lays the strip out
     * horizontally. It also creates an empty pager adapter for the loader to fill; that adapter is
     * attached later, in onComplete, once every page has been added.
     */
    public void setAdapter() {
        adapterEraFolders = new AdapterEraFolders(getApplicationContext(), modelFolders, this);
        rvFolder.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        rvFolder.setAdapter(adapterEraFolders);
        adapter = new ViewPagerAdapterr(getSupportFragmentManager());
    }

    /**
     * Shows the loading label and starts the loader that matches mode. A mode equal to none of the
     * five App_Utils keys loads nothing and leaves the label visible.
     */
    public void getData() {
        txtLoadingFolder.setVisibility(View.VISIBLE);
        if (mode.equals(App_Utils.IMAGE)) {
            getImageFolder();
        } else if (mode.equals(App_Utils.VIDEO)) {
            getVideoFolders();
        } else if (mode.equals(App_Utils.AUDIO)) {
            getAudioFolders();
        } else if (mode.equals(App_Utils.APK)) {
            getApkFolders();
        } else if (mode.equals(App_Utils.DOCUMENT)) {
            getDocumentFolders();
        }
    }

    /**
     * Called by AdapterEraFolders when a chip is tapped. Moving the pager fires onPageSelected
     * whenever the page actually changes, and that highlights the chip.
     */
    @Override
    public void folderclick(int pos) {
        viewpagerData.setCurrentItem(pos);
    }

    /**
     * Loads image folders. Rows are read newest first, so folders appear in the order of their
     * newest image, and each entry carries the path of the first row seen for its bucket.
     */
    public void getImageFolder() {
        // Both lists are emptied before setAdapter. The new folder adapter then starts from an
        // empty list, and the new pager adapter holds no pages from an earlier load.
        modelFolders.clear();
        childFragments.clear();
        setAdapter();


        String[] filePro = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};
        // just("") emits one dummy item, so the flatMap body with its blocking query runs once on
        // the io scheduler. Its folder list is then emitted item by item on the main thread.
        Observable.just("")
                .flatMap(new Function<String, Observable<ModelFolder>>() {
                    @Override
                    public Observable<ModelFolder> apply(String s) throws Exception {
                        ArrayList<ModelFolder> folderArrayList = new ArrayList<>();
                        ArrayList<String> SavedIDFolder = new ArrayList<>();
                        // Only images whose _size is greater than 0 are returned, ordered by
                        // date_added descending. A null cursor skips the loop and yields an empty
                        // list.
                        Cursor folder = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePro, "_size >? ", new String[]{"0"}, MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
                        if (folder != null && folder.moveToFirst()) {
                            Log.e("TAG", "apply: " + folder.getCount());
                            do {
                                String folderName = folder.getString(folder.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                                String folderPath = folder.getString(folder.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                                String folderID = folder.getString(folder.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                                // "All" is inserted at index 0 on the first row only, so it exists
                                // exactly when the query returned at least one row; its id "All"
                                // is what the first page receives.
                                if (folderArrayList.size() == 0) {
                                    // Add Title Also (In Case of Length 0)
                                    folderArrayList.add(new ModelFolder("All", "", "All"));
                                }
                                // SavedIDFolder holds every bucket id seen so far, so each bucket
                                // is considered only once, at its newest row.
                                if (!SavedIDFolder.contains(folderID)) {
                                    // The id is recorded even when this file is missing from disk.
                                    // If a bucket's newest row names a deleted file, later rows of
                                    // that bucket are skipped and the bucket gets no entry. For
                                    // example, rows (bucket 7, missing) then (bucket 7, present)
                                    // produce no folder 7.
                                    if (new File(folderPath).exists())
                                        folderArrayList.add(new ModelFolder(folderID, folderPath, folderName));
                                    SavedIDFolder.add(folderID);
                                }
                            } while (folder.moveToNext());
                        }
                        if (folder != null) {
                            folder.close();
                        }
                        // Emits the collected folders in list order, "All" first.
                        return Observable.fromIterable(folderArrayList);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ModelFolder>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ModelFolder modelFolder) {
                        modelFolders.add(modelFolder);
                        Log.e("TAG", "onNext: " + modelFolder.getBucketID());
                        adapter.addFragment(FragmentGallary.newInstance(mode, modelFolder.getBucketID()), modelFolder.getBucketName());
                        rvFolder.getAdapter().notifyItemInserted(modelFolders.size() - 1);
                    }

                    // An error ends the stream without onComplete, so the loading label stays
                    // visible and the pager is given no adapter.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                        // Zero folders means the query returned no rows at all, because any row
                        // adds "All".
                        if (modelFolders.size()==0){
                            Toast.makeText(AllMediaEraActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                        }
                        txtLoadingFolder.setVisibility(View.GONE);
                        // Attaching after every addFragment call lets the pager read the final
                        // page count once.
                        viewpagerData.setAdapter(adapter);
                    }
                });
    }

    /**
     * Same pipeline as getImageFolder, run against the video table: size above 0, newest first,
     * and one entry per bucket whose newest video exists, led by "All".
     */
    public void getVideoFolders() {
        modelFolders.clear();
        childFragments.clear();
        setAdapter();

        String[] filePro = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATE_ADDED};
        Observable.just("")
                .flatMap(new Function<String, Observable<ModelFolder>>() {
                    @Override
                    public Observable<ModelFolder> apply(String s) throws Exception {
                        ArrayList<ModelFolder> folderArrayList = new ArrayList<>();
                        ArrayList<String> SavedIDFolder = new ArrayList<>();
                        Cursor folder = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, filePro, "_size >? ", new String[]{"0"}, MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
                        if (folder != null && folder.moveToFirst()) {
                            do {
                                String folderName = folder.getString(folder.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                                String folderPath = folder.getString(folder.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                                String folderID = folder.getString(folder.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID));
                                if (folderArrayList.size() == 0) {
                                    // Add Title Also (In Case of Length 0)
                                    folderArrayList.add(new ModelFolder("All", "", "All"));
                                }
                                if (!SavedIDFolder.contains(folderID)) {
                                    if (new File(folderPath).exists())
                                        folderArrayList.add(new ModelFolder(folderID, folderPath, folderName));
                                    SavedIDFolder.add(folderID);
                                }
                            } while (folder.moveToNext());
                        }
                        if (folder != null) {
                            folder.close();
                        }
                        return Observable.fromIterable(folderArrayList);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ModelFolder>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ModelFolder modelFolder) {
                        modelFolders.add(modelFolder);
                        adapter.addFragment(FragmentGallary.newInstance(mode, modelFolder.getBucketID()), modelFolder.getBucketName());
                        rvFolder.getAdapter().notifyItemInserted(modelFolders.size() - 1);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        if (modelFolders.size()==0){
                            Toast.makeText(AllMediaEraActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                        }
                        txtLoadingFolder.setVisibility(View.GONE);
                        viewpagerData.setAdapter(adapter);
                    }
                });
    }

    /**
     * Groups audio by parent directory instead of by bucket. The directory's absolute path is both
     * the duplicate key and the id passed to FragmentGallary: for example,
     * /storage/emulated/0/Music/a.mp3 gives id /storage/emulated/0/Music and title Music.
     */
    public void getAudioFolders() {
        modelFolders.clear();
        childFragments.clear();
        setAdapter();

        // The tab is titled with the folder's own name, taken from the path, so no name column is
        // read.
        String[] filePro = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DATE_ADDED};
        Observable.just("")
                .flatMap(new Function<String, Observable<ModelFolder>>() {
                    @Override
                    public Observable<ModelFolder> apply(String s) throws Exception {
                        ArrayList<ModelFolder> folderArrayList = new ArrayList<>();
                        ArrayList<String> SavedIDFolder = new ArrayList<>();
                        // No selection is passed, so zero-size audio rows are included here,
                        // unlike in the other four loaders.
                        Cursor folder = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, filePro, null, null, MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
                        if (folder != null && folder.moveToFirst()) {
                            do {
                                String folderPath = folder.getString(folder.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                                if (folderArrayList.size() == 0) {
                                    // Add Title Also (In Case of Length 0)
                                    folderArrayList.add(new ModelFolder("All", "", "All"));
                                }
                                // getParentFile strips the file name. The DATA column is read
                                // again here and holds the same value as folderPath.
                                File folderfile = new File(folder.getString(folder.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))).getParentFile();
                                Log.e("TAG", "apply: " + folderfile);
                                // As with buckets, a directory is recorded even when its newest
                                // file is missing, and in that case it gets no entry.
                                if (!SavedIDFolder.contains(folderfile.getAbsolutePath())) {
                                    if (new File(folderPath).exists())
                                        folderArrayList.add(new ModelFolder(folderfile.getAbsolutePath(), folderPath, folderfile.getName()));
                                    SavedIDFolder.add(folderfile.getAbsolutePath());
                                }
                            } while (folder.moveToNext());
                        }
                        if (folder != null) {
                            folder.close();
                        }
                        return Observable.fromIterable(folderArrayList);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ModelFolder>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ModelFolder modelFolder) {
                        modelFolders.add(modelFolder);
                        adapter.addFragment(FragmentGallary.newInstance(mode, modelFolder.getBucketID()), modelFolder.getBucketName());
                        rvFolder.getAdapter().notifyItemInserted(modelFolders.size() - 1);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        if (modelFolders.size()==0){
                            Toast.makeText(AllMediaEraActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                        }
                        txtLoadingFolder.setVisibility(View.GONE);
                        viewpagerData.setAdapter(adapter);
                    }
                });
    }

    /**
     * Lists folders that hold APK files, read from the general external files table rather than
     * from a media table.
     */
    public void getApkFolders() {
        modelFolders.clear();
        childFragments.clear();
        setAdapter();

        String[] filePro = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.BUCKET_ID, MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME, MediaStore.Files.FileColumns.DATE_ADDED};
        Observable.just("")
                .flatMap(new Function<String, Observable<ModelFolder>>() {
                    @Override
                    public Observable<ModelFolder> apply(String s) throws Exception {
                        ArrayList<ModelFolder> folderArrayList = new ArrayList<>();
                        ArrayList<String> SavedIDFolder = new ArrayList<>();
                        // Rows need a size above 0 and a DATA path matching "%.apk", which anchors
                        // .apk to the end of the path. The bucket id and display name come from
                        // the files table columns.
                        Cursor folder = getContentResolver().query(MediaStore.Files.getContentUri("external"), filePro, MediaStore.Files.FileColumns.SIZE + " >? AND " + MediaStore.Files.FileColumns.DATA + " like ? ", new String[]{"0", "%.apk"}, MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
                        if (folder != null && folder.moveToFirst()) {
                            do {
                                String folderName = folder.getString(folder.getColumnIndexOrThrow(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME));
                                String folderPath = folder.getString(folder.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                                String folderID = folder.getString(folder.getColumnIndexOrThrow(MediaStore.Files.FileColumns.BUCKET_ID));
                                if (folderArrayList.size() == 0) {
                                    // Add Title Also (In Case of Length 0)
                                    folderArrayList.add(new ModelFolder("All", "", "All"));
                                }
                                if (!SavedIDFolder.contains(folderID)) {
                                    if (new File(folderPath).exists())
                                        folderArrayList.add(new ModelFolder(folderID, folderPath, folderName));
                                    SavedIDFolder.add(folderID);
                                }
                            } while (folder.moveToNext());
                        }
                        if (folder != null) {
                            folder.close();
                        }
                        return Observable.fromIterable(folderArrayList);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ModelFolder>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ModelFolder modelFolder) {
                        modelFolders.add(modelFolder);
                        Log.e("TAG", "onNext: " + modelFolder.getBucketID());
                        adapter.addFragment(FragmentGallary.newInstance(mode, modelFolder.getBucketID()), modelFolder.getBucketName());
                        rvFolder.getAdapter().notifyItemInserted(modelFolders.size() - 1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike in the image, video and audio loaders, the failure message is
                        // logged here; the label still stays visible and no adapter is attached.
                        Log.e("TAG", "onError: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        if (modelFolders.size()==0){
                            Toast.makeText(AllMediaEraActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                        }
                        txtLoadingFolder.setVisibility(View.GONE);
                        viewpagerData.setAdapter(adapter);
                    }
                });
    }

    /**
     * Lists folders holding files whose path contains one of nine extensions. The pipeline is
     * otherwise the same as in the bucket-based loaders, except that no size filter is applied.
     */
    public void getDocumentFolders() {
        modelFolders.clear();
        childFragments.clear();
        setAdapter();
        String[] filePro = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.BUCKET_ID, MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME, MediaStore.Files.FileColumns.DATE_ADDED};
        Observable.just("")
                .flatMap(new Function<String, Observable<ModelFolder>>() {
                    @Override
                    public Observable<ModelFolder> apply(String s) throws Exception {
                        ArrayList<ModelFolder> folderArrayList = new ArrayList<>();
                        ArrayList<String> SavedIDFolder = new ArrayList<>();
                        // Each pattern has % on both sides, so the extension may appear anywhere
                        // in the path. "/docs/a.pdf" matches "%.pdf%", and so does
                        // "/docs/a.pdf.bak". The nine placeholders pair with the nine arguments in
                        // order.
                        Cursor folder = getContentResolver().query(MediaStore.Files.getContentUri("external"), filePro,
                                "(" + MediaStore.Files.FileColumns.DATA + " LIKE ? OR " +
                                        MediaStore.Files.FileColumns.DATA + " LIKE ? OR " +
                                        MediaStore.Files.FileColumns.DATA + " LIKE ? OR " +
                                        MediaStore.Files.FileColumns.DATA + " LIKE ? OR " +
                                        MediaStore.Files.FileColumns.DATA + " LIKE ? OR " +
                                        MediaStore.Files.FileColumns.DATA + " LIKE ? OR " +
                                        MediaStore.Files.FileColumns.DATA + " LIKE ? OR " +
                                        MediaStore.Files.FileColumns.DATA + " LIKE ? OR " +
                                        MediaStore.Files.FileColumns.DATA + " LIKE ?)"
                                , new String[]{"%.pdf%", "%.zip%", "%.xls%", "%.xlsx%", "%.doc%", "%.docx%", "%.ppt%", "%.pptx%", "%.txt%"}, MediaStore.Files.FileColumns.DATE_ADDED + " DESC");
                        if (folder != null && folder.moveToFirst()) {
                            do {
                                String folderName = folder.getString(folder.getColumnIndexOrThrow(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME));
                                String folderPath = folder.getString(folder.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                                String folderID = folder.getString(folder.getColumnIndexOrThrow(MediaStore.Files.FileColumns.BUCKET_ID));
                                if (folderArrayList.size() == 0) {
                                    // Add Title Also (In Case of Length 0)
                                    folderArrayList.add(new ModelFolder("All", "", "All"));
                                }
                                if (!SavedIDFolder.contains(folderID)) {
                                    if (new File(folderPath).exists())
                                        folderArrayList.add(new ModelFolder(folderID, folderPath, folderName));
                                    SavedIDFolder.add(folderID);
                                }
                            } while (folder.moveToNext());
                        }
                        if (folder != null) {
                            folder.close();
                        }
                        return Observable.fromIterable(folderArrayList);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ModelFolder>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ModelFolder modelFolder) {
                        modelFolders.add(modelFolder);
                        adapter.addFragment(FragmentGallary.newInstance(mode, modelFolder.getBucketID()), modelFolder.getBucketName());
                        rvFolder.getAdapter().notifyItemInserted(modelFolders.size() - 1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "onError: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                        if (modelFolders.size()==0){
                            Toast.makeText(AllMediaEraActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                        }
                        txtLoadingFolder.setVisibility(View.GONE);

                        viewpagerData.setAdapter(adapter);


                    }
                });
    }

    private void FolderImage() {
        float[] src = {1000f, 800f};
        float[] dst = new float[2];
        Matrix matrix = new Matrix();
        matrix.setScale(.5f, 1);
        matrix.postTranslate(100, 100);
        matrix.mapVectors(dst, src);
        matrix.mapPoints(dst, src);
    }

    private void FolderVideo() {
        RectF rect = new RectF(400, 400, 1000, 800);
        Matrix matrix = new Matrix();
        matrix.setScale(.5f, 1);
        matrix.postSkew(1, 0);
        matrix.mapRect(rect);
    }

    private void FolderAudio() {
        Matrix matrix = new Matrix();
        matrix.setScale(.5f, 1);
        matrix.mapRadius(100);
    }

    @Override
    public void onBackPressed() {
        // seletedDataPath is reached through the class, so it outlives this activity. It is
        // emptied before leaving so that the next visit starts with no selected paths, and finish
        // then closes the activity without calling the default back handling.
        FragmentGallary.seletedDataPath.clear();
        finish();
    }
}

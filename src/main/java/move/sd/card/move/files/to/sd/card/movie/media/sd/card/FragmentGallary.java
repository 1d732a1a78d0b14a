/*
 * Shows the files of one folder bucket as a four-column grid and lets the user select them, then
 * copy, move, delete or inspect them. The mode and bucket id come from the arguments set by
 * newInstance. refreshData asks MainViewModel for the matching list and pushes each emitted list
 * into AdapterEraFoldersData. The selection lives in the static seletedDataPath list, and the
 * broadcasts SELECTED_DATA, DESELECTED_DATA, PATH_SELECT_DATA and VISIBLITY tell the receiver
 * which parts of the selection menu to show. Copy and move first pick a destination folder, and
 * onActivityResult hands the selection to FileOperation, which reports back through
 * refreshAfterData.
 */
package move.sd.card.move.files.to.sd.card.movie.media.sd.card;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Implements FileOperation.OperationDone so that the FileOperation built with this fragment in
 * onCreate can call refreshAfterData.
 */
public class FragmentGallary extends Fragment implements FileOperation.OperationDone {

    public static String TAG = "FragmentGallary";

    /**
     * Static, so one list is shared by every instance of this fragment. The buttons and the
     * receiver read its size to decide what to show or allow, refreshData and the VISIBLITY
     * broadcast clear it, and onActivityResult passes it to the copy or move task.
     */
    public static ArrayList<String> seletedDataPath = new ArrayList<>();
    Era_Help era_help;

    RecyclerView rvData;
    ProgressBar progress;

    TextView btnAll, btnDeselectAll,longPress;
    ImageView imgAll;


    /**
     * Both are read from the arguments in onCreate. mode picks which MainViewModel query
     * refreshData runs and is also given to the adapter, and bucketid names the folder whose files
     * are loaded.
     */
    String bucketid, mode;
    LinearLayout largeBottomHolder;

    RelativeLayout rlCopy, rlMove, rlDetail, rlDelete;
    ImageView imgCopy, imgDetails, imgMove, imgDelete;
    TextView txtinfo, txtcopy, txtmove;

    /**
     * Set by the copy or move button just before the destination picker opens and read in
     * onActivityResult, so true means copy and false means move. It has to be a field because the
     * choice must outlive the picker activity.
     */
    Boolean isDataCopy = false;
    /**
     * Empty when handed to the adapter; refreshData later delivers each loaded list through
     * updateImageList.
     */
    ArrayList<String> pathList = new ArrayList<>();

    AdapterEraFoldersData adapterEraFoldersData;

    FileOperation fileOperation;

    /**
     * The "saved url" preferences file holds the persisted SD card tree URI under
     * external_tree_uri. On Android 10 its absence makes the SD card option ask for tree access
     * first.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    MainViewModel mainViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so each FragmentGallary gets its own MainViewModel.
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        // getArguments is used without a null check, so the fragment must be created through
        // newInstance or be given the same two keys.
        bucketid = getArguments().getString("bID");
        mode = getArguments().getString("mode");
        era_help = Era_Help.getInstance(getContext());

        IntentFilter filter = new IntentFilter();
        filter.addAction("SELECTED_DATA");
        filter.addAction("DESELECTED_DATA");
        filter.addAction("PATH_SELECT_DATA");
        filter.addAction("VISIBLITY");


        // The receiver is registered with the activity here and only unregistered in onDestroy, so
        // it lives across view recreation. Its handlers touch views that exist only after
        // onViewCreated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }

        // Passing this as the callback is what lets the tasks started below call refreshAfterData.
        fileOperation = new FileOperation(getActivity(), this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gallary, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvData = view.findViewById(R.id.rvData);
        progress = view.findViewById(R.id.progress);
        btnAll = view.findViewById(R.id.btnAll);
        imgAll = view.findViewById(R.id.imgAll);
        btnDeselectAll = view.findViewById(R.id.btnDeselectAll);
        longPress = view.findViewById(R.id.long_press);

        largeBottomHolder = view.findViewById(R.id.bottom_menu_holder);

        rlCopy = view.findViewById(R.id.rlCopy);
        rlMove = view.findViewById(R.id.rlMove);
        rlDetail = view.findViewById(R.id.rlDetail);
        rlDelete = view.findViewById(R.id.rlDelete);


        imgCopy = view.findViewById(R.id.img_copy);
        imgDetails = view.findViewById(R.id.img_details);
        txtinfo = view.findViewById(R.id.txtinfo);

        imgMove = view.findViewById(R.id.img_move);
        imgDelete = view.findViewById(R.id.img_delete);

        txtcopy = view.findViewById(R.id.txtcopy);
        txtmove = view.findViewById(R.id.txtmove);


        sharedPreferences = getActivity().getSharedPreferences("saved url", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();


        // sendBroadcast is delivered later on the main thread, so allSelcted has already run when
        // the receiver sees PATH_SELECT_DATA. Example: with 5 files shown, the receiver sees size
        // 5, hides the details entry and keeps the menu. Nothing happens unless at least one file
        // is already selected.
        btnAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (seletedDataPath.size() != 0) {
                    getContext().sendBroadcast(new Intent("PATH_SELECT_DATA"));
                    adapterEraFoldersData.allSelcted();
                }
            }
        });

        imgAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (seletedDataPath.size() != 0) {
                    imgAll.setImageResource(R.drawable.select);
                    getContext().sendBroadcast(new Intent("PATH_SELECT_DATA"));
                    adapterEraFoldersData.allSelcted();
                }
            }
        });


        // Unlike the select-all controls, this runs even when nothing is selected and only resets
        // the icon and the adapter's selection.
        btnDeselectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgAll.setImageResource(R.drawable.unselect);
                adapterEraFoldersData.allClearSelect();
            }
        });

        // Copy and move share openDailog; only isDataCopy tells the later onActivityResult which
        // operation to run. With an empty selection no picker opens.
        rlCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (seletedDataPath.size() != 0) {
                    isDataCopy = true;
                    openDailog();
                }
            }
        });

        rlMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (seletedDataPath.size() != 0) {
                    isDataCopy = false;
                    openDailog();
                }
            }
        });

        rlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (seletedDataPath.size() != 0) {
                    deleteDialog();
                }
            }
        });

        rlDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Details describe a single file, so the dialog opens only for exactly one
                // selected path, matching when the receiver shows the details icon.
                if (seletedDataPath.size() == 1) {
                    openDetailsDailog();
                }
            }
        });

        // The adapter gets the mode too, and a GridLayoutManager with span count 4 lays the items
        // out four per row.
        adapterEraFoldersData = new AdapterEraFoldersData(pathList, getContext(), mode);
        rvData.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvData.setAdapter(adapterEraFoldersData);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; getContext is the same activity used there
        // while the fragment is still attached.
        getContext().unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: call");
        // The spinner is hidden only when a list is emitted, so it stays visible if refreshData
        // matches no mode.
        progress.setVisibility(View.VISIBLE);
        // A Handler made on the main thread runs refreshData there about 200 ms after resuming.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        }, 200);

    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, @NonNull Intent intent) {
            String action = intent.getAction();
            switch (Objects.requireNonNull(action)) {
                // Deselecting hides the whole selection menu and brings back the long-press hint.
                case "DESELECTED_DATA":
                    largeBottomHolder.setVisibility(View.GONE);
                    btnAll.setVisibility(View.GONE);
                    imgAll.setVisibility(View.GONE);
                    longPress.setVisibility(View.VISIBLE);
                    btnDeselectAll.setVisibility(View.GONE);
                    break;

                // Example: with 1 path selected the details icon and text are shown and the case
                // ends. With 3 selected they are hidden, and the case continues into
                // SELECTED_DATA, which shows the menu.
                case "PATH_SELECT_DATA":
                    if (seletedDataPath.size() == 1) {
                        imgDetails.setVisibility(View.VISIBLE);
                        txtinfo.setVisibility(View.VISIBLE);
                        break;
                    }
                    imgDetails.setVisibility(View.GONE);
                    txtinfo.setVisibility(View.GONE);
                    // otherwise the selection menu is shown as well

                case "SELECTED_DATA":
                    largeBottomHolder.setVisibility(View.VISIBLE);
                    btnAll.setVisibility(View.VISIBLE);
                    imgAll.setVisibility(View.VISIBLE);
                    btnDeselectAll.setVisibility(View.VISIBLE);
                    longPress.setVisibility(View.GONE);

                    // Same single-file rule as the details button: with 2 or more selected, the
                    // info entry disappears.
                    if (seletedDataPath.size() == 1) {

                        imgDetails.setVisibility(View.VISIBLE);
                        txtinfo.setVisibility(View.VISIBLE);
                    } else {
                        imgDetails.setVisibility(View.GONE);
                        txtinfo.setVisibility(View.GONE);
                    }
                    break;

                // The adapter is created in onViewCreated while the receiver exists from onCreate,
                // hence the null check. The shared list is cleared even when there is no adapter
                // yet.
                case "VISIBLITY":
                    largeBottomHolder.setVisibility(View.GONE);
                    seletedDataPath.clear();
                    if (adapterEraFoldersData != null) {
                        adapterEraFoldersData.allClearSelect();
                    }
                    break;
            }
        }
    };

    /**
     * Starts by clearing the shared selection and hiding the menu, so any reload drops the current
     * selection. It then subscribes to the LiveData for the current mode, bound to the view
     * lifecycle. Every emission hides the spinner and replaces the adapter's list.
     */
    public void refreshData() {
        try {
            seletedDataPath.clear();
            largeBottomHolder.setVisibility(View.GONE);
            // mode must be non-null here. A mode matching none of the five App_Utils constants
            // loads nothing.
            if (mode.equals(App_Utils.IMAGE)) {
                mainViewModel.getFolderImages(bucketid).observe(getViewLifecycleOwner(), new Observer<ArrayList<String>>() {
                    @Override
                    public void onChanged(ArrayList<String> data) {
                        Log.e(TAG, "onChanged: " + bucketid + "==> size" + data.size());
                        progress.setVisibility(View.GONE);
                        adapterEraFoldersData.updateImageList(data);
                    }
                });
            } else if (mode.equals(App_Utils.VIDEO)) {
                mainViewModel.getFolderVideo(bucketid).observe(getViewLifecycleOwner(), new Observer<ArrayList<String>>() {
                    @Override
                    public void onChanged(ArrayList<String> data) {
                        progress.setVisibility(View.GONE);
                        adapterEraFoldersData.updateImageList(data);
                    }
                });
            } else if (mode.equals(App_Utils.AUDIO)) {
                mainViewModel.getFolderAudio(bucketid).observe(getViewLifecycleOwner(), new Observer<ArrayList<String>>() {
                    @Override
                    public void onChanged(ArrayList<String> data) {
                        progress.setVisibility(View.GONE);
                        adapterEraFoldersData.updateImageList(data);
                    }
                });
            } else if (mode.equals(App_Utils.APK)) {
                mainViewModel.getFolderApk(bucketid).observe(getViewLifecycleOwner(), new Observer<ArrayList<String>>() {
                    @Override
                    public void onChanged(ArrayList<String> data) {
                        progress.setVisibility(View.GONE);
                        adapterEraFoldersData.updateImageList(data);
                    }
                });
            } else if (mode.equals(App_Utils.DOCUMENT)) {
                mainViewModel.getFolderDocuments(bucketid).observe(getViewLifecycleOwner(), new Observer<ArrayList<String>>() {
                    @Override
                    public void onChanged(ArrayList<String> data) {
                        progress.setVisibility(View.GONE);
                        adapterEraFoldersData.updateImageList(data);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deleting runs as a task on a copy of the shared selection list, because refreshAfterData is
     * called right after starting it, without waiting for it to finish, and clears that list.
     */
    public void deleteDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_delete);
        TextView txt_cancel = dialog.findViewById(R.id.txt_cancel);
        TextView txt_delete = dialog.findViewById(R.id.txt_delete);

        txt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { //Delete Data
                // The dialog is closed before the task starts.
                dialog.dismiss();

                if (seletedDataPath.size() != 0) {
                    fileOperation.new deleteData(new ArrayList<>(seletedDataPath)).execute();
                }
                refreshAfterData();
            }
        });

        //dialog cancel button
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void openDetailsDailog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_file_information);

        // Relies on the caller having checked that exactly one path is selected; with none
        // selected, get(0) would throw.
        File currentFile = new File(seletedDataPath.get(0));
        TextView textInfoPath, textInfoName, textInfoSize, textInfoLastModified;
        ImageView imgClose;

        textInfoPath = dialog.findViewById(R.id.txt_path1);
        textInfoName = dialog.findViewById(R.id.txtname1);
        textInfoSize = dialog.findViewById(R.id.txt_size1);
        textInfoLastModified = dialog.findViewById(R.id.txt_last_modified1);
        imgClose = dialog.findViewById(R.id.ivClose);

        textInfoPath.setSelected(true);
        textInfoName.setText(":  " + currentFile.getName());
        textInfoPath.setText(":  " + currentFile.getAbsolutePath());
        // File.length returns 0 for a path that no longer exists, so a vanished file shows a zero
        // size rather than failing.
        textInfoSize.setText(":  " + App_Utils.formatSize(currentFile.length()));
        textInfoLastModified.setText(":  " + App_Utils.getDateTime(currentFile.lastModified()));

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    public void openDailog() {
        final BottomSheetDialog bottomSheetDialog;
        bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.AppTheme);
        bottomSheetDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        bottomSheetDialog.setContentView(R.layout.dialog_user_select);

        LinearLayout lin_in_storage = bottomSheetDialog.findViewById(R.id.lin_in_storage);
        lin_in_storage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Up to Android 7.1 the system folder-tree picker is used, with the SHOW_ADVANCED
                // extra passed to it. Later versions open SelectionPathEraActivity at internal
                // storage. Both use request code 102, which onActivityResult decodes differently
                // by SDK level.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                    bottomSheetDialog.dismiss();
                    startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                                    .putExtra("android.content.extra.SHOW_ADVANCED", true),
                            102);
                } else {

                    startActivityForResult(new Intent(getContext(), SelectionPathEraActivity.class)
                            .putExtra("pathforselection", App_Utils.getInternalStorage()), 102);

                    bottomSheetDialog.dismiss();
                }
            }
        });

        LinearLayout lin_sd_storage = bottomSheetDialog.findViewById(R.id.lin_sd_storage);

        String sdCardpath;
        // hide the SD card option when no SD card is present
        sdCardpath = App_Utils.getSdCardPathStorage(getActivity());
        if (TextUtils.isEmpty(sdCardpath)) {
            lin_sd_storage.setVisibility(View.GONE);
        } else {
            lin_sd_storage.setVisibility(View.VISIBLE);
        }
        lin_sd_storage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                    bottomSheetDialog.dismiss();
                    startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                                    .putExtra("android.content.extra.SHOW_ADVANCED", true),
                            102);
                } else {
                    // Android 10 with no saved tree URI first asks for tree access with request
                    // code 700, starting the picker at internal storage. Otherwise the picker
                    // activity opens at the SD card path.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && sharedPreferences.getString("external_tree_uri", "").equals("")) {
                        bottomSheetDialog.dismiss();
                        permissionOpenDocumentTree(getActivity(), App_Utils.getInternalStorage(), 700);
                    } else {
                        startActivityForResult(new Intent(getContext(),
                                        SelectionPathEraActivity.class)
                                        .putExtra("pathforselection",
                                                App_Utils.getSdCardPathStorage(getContext())),
                                102);
                        bottomSheetDialog.dismiss();
                    }
                }
            }
        });
        bottomSheetDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 700 is only the permission step, so it never starts a copy or move even when it
        // succeeds.
        if (resultCode == Activity.RESULT_OK && requestCode != 700) {

            File outdir;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                Uri uri = data.getData();

                // Example: a tree URI path "/tree/primary:Movies" splits into "/tree/primary" and
                // "Movies". Because it contains "/primary:", the result is internal storage plus
                // "/Movies"; any other volume uses the SD card path instead. A root pick with
                // nothing after the colon yields the storage root itself.
                String pathArray[] = uri.getPath().split(":");
                for (int a = 0; a < pathArray.length; a++) {
                    Log.e("TAG", "onActivityResult: " + pathArray[a] + " <==>  path:=  " + uri.getPath());
                }
                String sPath = "";
                if (uri.getPath().contains("/primary:")) {
                    sPath = App_Utils.getInternalStorage() + ((pathArray.length > 1) ? File.separator + pathArray[1] : "");
                } else {
                    sPath = App_Utils.getSdCardPathStorage(getContext()) + ((pathArray.length > 1) ? File.separator + pathArray[1] : "");

                }
                outdir = new File(sPath);
            } else {
                // SelectionPathEraActivity returns the chosen folder as the "despath" extra.
                outdir = new File(data.getExtras().getString("despath"));
            }
            Log.e("TAG", "onActivityResult: " + outdir);
            // Unlike deleteDialog, this passes the shared selection list itself rather than a
            // copy.
            fileOperation.new copyMoveSelectedData(outdir, isDataCopy, seletedDataPath).execute();
        } else {
            // A cancelled pick clears the selection, and so does a 700 result without a tree. A
            // granted tree keeps it for the folder picker that follows.
            if (requestCode != 700 || data == null) {
                adapterEraFoldersData.allClearSelect();
            } else {
                // Only Android 10 launches request 700, so only there is a granted tree handled.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    Uri treeUri = data.getData();
                    // The tree must be the root of a removable volume; a subfolder or internal
                    // storage only produces the toast and no picker.
                    if (checkIfSDCardRoot(treeUri)) {
                        // Taking a persistable permission keeps access after restarts. The saved
                        // URI then makes openDailog skip this step on later SD card picks.
                        getActivity().grantUriPermission(getActivity().getPackageName(), treeUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        getActivity().getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        editor.putString("external_tree_uri", treeUri.toString());
                        editor.apply();

                        startActivityForResult(new Intent(getContext(),
                                        SelectionPathEraActivity.class)
                                        .putExtra("pathforselection",
                                                App_Utils.getSdCardPathStorage(getActivity())),
                                102);
                    } else {
                        Toast.makeText(getActivity(), "Please select Root of SD Card", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }
    }

    @Override
    public void refreshAfterData() {
        adapterEraFoldersData.allClearSelect();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        }, 1000);


    }

    /**
     * Stores mode and bucket id under the "mode" and "bID" keys that onCreate reads back.
     */
    public static FragmentGallary newInstance(String mode, String bucketid) {
        FragmentGallary fragHome = new FragmentGallary();
        Bundle args = new Bundle();
        args.putString("mode", mode);
        args.putString("bID", bucketid);
        fragHome.setArguments(args);
        return fragHome;
    }

    /**
     * Builds a tree-picker intent asking for read, write and persistable grants, so the result can
     * be made persistent in onActivityResult.
     */
    public final void permissionOpenDocumentTree(Context context, String path, int requestCode) {
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            // The initial location is only a hint to the picker and is skipped for a null or empty
            // path.
            if (path != null && !path.isEmpty()) {
                intent.putExtra("android.provider.extra.INITIAL_URI", toUri(context, path));
            }
            try {
                startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            intent.setType("*/*");
            intent.putExtra("android.provider.extra.INITIAL_URI", toUri(context, path));
            startActivityForResult(intent, requestCode);
        }
    }

    public static Uri toUri(Context context, String path) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return !path.contains("file://") ? Uri.fromFile(new File(path)) : Uri.parse(path);
        } else if (!path.contains("content://")) {
            return getFileProviderUri(context, path);
        } else {
            return Uri.parse(path);
        }
    }

    /**
     * Returns null for a null path. FileProvider throws IllegalArgumentException for a file
     * outside its configured roots, and that case falls back to a file URI.
     */
    public static Uri getFileProviderUri(Context context, String path) {
        if (path == null) {
            return null;
        }
        try {
            return FileProvider.getUriForFile(context, "auto.move.files.sd.card.file.transfer.provider", new File(path));
        } catch (Exception e) {
            e.printStackTrace();
            return Uri.fromFile(new File(path));
        }
    }

    /**
     * True only for an externalstorage tree whose document id is a bare volume root and does not
     * mention primary, that is, the root of a removable volume.
     */
    private static boolean checkIfSDCardRoot(Uri uri) {

        if (isExternalStorageDocument(uri) && isRootUri(uri) && !isInternalStorage(uri)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * A tree document id has the form volume:relative-path, so "primary:" is a root and
     * "primary:Music" is not. getTreeDocumentId throws IllegalArgumentException for a URI that is
     * not a tree.
     */
    private static boolean isRootUri(Uri uri) {
        return DocumentsContract.getTreeDocumentId(uri).endsWith(":");
    }

    /**
     * Internal storage is the volume whose id contains "primary" under the externalstorage
     * authority, as in "primary:DCIM".
     */
    public static boolean isInternalStorage(Uri uri) {
        return isExternalStorageDocument(uri) && DocumentsContract.getTreeDocumentId(uri).contains("primary");
    }

    /**
     * Matches the authority of the platform's external storage documents provider; trees from
     * other providers all return false.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private void FolderImage() {
        float[] src = {1000.0f, 800.0f};
        float[] dst = new float[2];
        Matrix matrix = new Matrix();
        matrix.setScale(0.5f, 1.0f);
        matrix.postTranslate(100.0f, 100.0f);
        matrix.mapVectors(dst, src);
        matrix.mapPoints(dst, src);
    }

    private void FolderVideo() {
        RectF rectF = new RectF(400.0f, 400.0f, 1000.0f, 800.0f);
        Matrix matrix = new Matrix();
        matrix.setScale(0.5f, 1.0f);
        matrix.postSkew(1.0f, 0.0f);
        matrix.mapRect(rectF);
    }

    private void FolderAudio() {
        Matrix matrix = new Matrix();
        matrix.setScale(0.5f, 1.0f);
        matrix.mapRadius(100.0f);
    }
}

/*
 * Lists the contents of one directory in a RecyclerView and lets the user copy, move, delete or
 * inspect selected entries, or send a single entry to the other storage. The starting directory
 * comes from the launching intent and is saved through StorageViewModel as the root. Each
 * navigation step replaces storagePath and calls getStoragePath, which observes the view model's
 * LiveData and feeds sorted results to the adapter. Selection lives in the static seletedPath
 * list, and the "SELECTED", "DESELECTED" and "PATH_SELECT" broadcasts make this activity show or
 * hide the bottom menu. File work runs through FileOperation, and refreshAfterData, the
 * OperationDone callback, clears the selection and reloads the listing.
 */
package move.sd.card.move.files.to.sd.card.movie.media.sd.card;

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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class StorageEraActivity extends AppCompatActivity implements AdapterEraItemClick, FileOperation.OperationDone {

    public String TAG = "ActivityStorage";
    TextView txtStorage, txtMovePath, txtStoragePath, txtAll, txtinfo;
    RecyclerView rvStorage;
    ProgressBar loadData;
    StorageViewModel storageViewModel;
    /**
     * storagePath is the directory currently shown and changes with every navigation step, while
     * the starting path saved in onCreate stays fixed as the root.
     */
    String storageType, storagePath;
    /**
     * isSdCard comes from the "issdcard" extra; it picks the destination label, and it is passed
     * to the space check and to Movedata in clickForSend.
     */
    Boolean isSdCard, isFromQuickransfer;
    ImageView imgNoData, imgDelete, imgDetails, imgMove, imgBack, imgCopy, imgSelectAll;
    FileOperation fileOperation;
    AdapterEraStorageData adapterStoageData;
    RelativeLayout rlCopy, rlMove, rlDetail, rlDelete;
    /**
     * File for the directory last listed; getStoragePath sets it and onBackPressed reads it, so it
     * stays null until getStoragePath has run once.
     */
    File storagePathFile = null;
    LinearLayout bottomMenuHolder;
    /**
     * Static and public, so the list is shared beyond this activity instance; every action here
     * and the receiver read it to decide what to do or show.
     */
    public static ArrayList<String> seletedPath = new ArrayList<>();
    /**
     * Set by the Copy and Move buttons just before the destination dialog opens, and read when
     * request 102 returns: true copies, false moves.
     */
    Boolean isCopy = false;
    /**
     * Initial empty list handed to the adapter; later listings reach the adapter through
     * updateAdapterData.
     */
    ArrayList<ModelStorage> modelStorages = new ArrayList<>();
    /**
     * The "saved url" preferences hold the document-tree URIs granted through
     * permissionOpenDocumentTree, under "internal_tree_uri" and "external_tree_uri".
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage);

        sharedPreferences = getSharedPreferences("saved url", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        txtStorage = findViewById(R.id.txtStorage);
        txtMovePath = findViewById(R.id.txtMovePath);
        txtStoragePath = findViewById(R.id.txtStoragePath);
        rvStorage = findViewById(R.id.rvStorage);
        txtAll = findViewById(R.id.txtAll);
        imgSelectAll = findViewById(R.id.imgSelectAll);
        loadData = findViewById(R.id.loadData);
        imgNoData = findViewById(R.id.imgNoData);
        rlCopy = findViewById(R.id.rlCopy);
        rlMove = findViewById(R.id.rlMove);
        rlDetail = findViewById(R.id.rlDetail);
        rlDelete = findViewById(R.id.rlDelete);
        imgBack = findViewById(R.id.imgBack);
        bottomMenuHolder = findViewById(R.id.bottom_menu_holder);
        imgCopy = findViewById(R.id.img_copy);
        imgDetails = findViewById(R.id.img_details);
        txtinfo = findViewById(R.id.txtinfo);
        imgMove = findViewById(R.id.img_move);
        imgDelete = findViewById(R.id.img_delete);

        // These action strings must match the cases in receiver; the registration is undone in
        // onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("SELECTED");
        filter.addAction("DESELECTED");
        filter.addAction("PATH_SELECT");

        // The three-argument registerReceiver overload exists only from API 26, so older devices
        // use the two-argument one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(receiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        storageViewModel = ViewModelProviders.of(this).get(StorageViewModel.class);

        storagePath = getIntent().getStringExtra("path");
        isSdCard = getIntent().getBooleanExtra("issdcard", false);
        isFromQuickransfer = getIntent().getBooleanExtra("isFromQuickTransfer", false);
        fileOperation = new FileOperation(this, this);
        storageType = getIntent().getStringExtra("storage");
        txtStorage.setText(storageType);
        if (isSdCard) {
            txtMovePath.setText("Destination Path : Internal Storage/Move to Sd Card");
        } else {
            txtMovePath.setText("Destination Path : Sd Card/Move to Sd Card");
        }
        txtMovePath.setSelected(true);
        txtStoragePath.setSelected(true);
        // Saves the starting directory as the root; onBackPressed finishes the activity once the
        // user is back at this path instead of going on to its parent.
        storageViewModel.saveStoragePath(storagePath);

        adapterStoageData = new AdapterEraStorageData(getApplicationContext(), modelStorages, this, isFromQuickransfer);
        rvStorage.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvStorage.setAdapter(adapterStoageData);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        rlCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copy and Move do nothing with an empty selection; isCopy is set before the
                // dialog because the result handler for request 102 reads it later.
                if (seletedPath.size() != 0) {
                    isCopy = true;
                    openStorageDailog();

                }
            }
        });
        rlMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (seletedPath.size() != 0) {
                    isCopy = false;
                    openStorageDailog();

                }
            }
        });

        rlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDailog();
            }
        });

        rlDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Details open only when exactly one entry is selected, since the dialog reads
                // only the first path.
                if (seletedPath.size() != 0 && seletedPath.size() == 1) {

                    openDetailsDailog();
                }

            }
        });
    }

    @Override
    public void itemClick(File file) {
        // Opens a directory entry: the new path is stored at once, and posting the reload through
        // a Handler 50 ms later lets the progress bar be drawn before listing begins.
        loadData.setVisibility(View.VISIBLE);
        storagePath = file.getAbsolutePath();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getStoragePath();
            }
        }, 50);

    }

    /**
     * Sending needs a saved tree URI for the target side. From "Internal Storage" it checks
     * "external_tree_uri", otherwise "internal_tree_uri", and when that key is missing or empty it
     * opens the folder picker at the SD card path with request code 105 or 700. onActivityResult
     * then stores the granted URI under the matching key; the entry is not sent on that click, so
     * the user taps again after granting.
     */
    @Override
    public void sendClick(File file) {

        if (storageType.equals("Internal Storage")) {
            String string_uri = sharedPreferences.getString("external_tree_uri", "");
            if (string_uri == null || string_uri.equals("")) {
                permissionOpenDocumentTree(this, App_Utils.getSdCardPathStorage(this), 105);
            } else {
                clickForSend(file);
            }

        } else {
            String string_uri = sharedPreferences.getString("internal_tree_uri", "");
            if (string_uri == null || string_uri.equals("")) {
                permissionOpenDocumentTree(this, App_Utils.getSdCardPathStorage(this), 700);
            } else {
                clickForSend(file);
            }


        }
    }

    /**
     * Clears the selection and reloads the current directory so the list reflects the finished
     * operation.
     */
    @Override
    public void refreshAfterData() {
        adapterStoageData.allClearSelect();
        getStoragePath();

    }

    /**
     * Shows name, path, size and last-modified time of the single selected entry.
     */
    public void openDetailsDailog() {
        Dialog dailog_for_information = new Dialog(this);
        dailog_for_information.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dailog_for_information.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dailog_for_information.setContentView(R.layout.dialog_file_information);
        final File file = new File(seletedPath.get(0));
        TextView txt_path = dailog_for_information.findViewById(R.id.txt_path1);
        TextView txt_name = dailog_for_information.findViewById(R.id.txtname1);
        final TextView txtSize = dailog_for_information.findViewById(R.id.txt_size1);
        TextView txtlastmodified = dailog_for_information.findViewById(R.id.txt_last_modified1);
        ImageView imageView = dailog_for_information.findViewById(R.id.ivClose);
        txt_path.setSelected(true);
        txt_name.setText(":  " + file.getName());
        txt_path.setText(":  " + file.getAbsolutePath());
        // Size is computed off the UI thread because dirSize may walk a whole tree; the result is
        // posted back with runOnUiThread because views may only be changed on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String foldvalue = App_Utils.formatSize(file.isDirectory() ? dirSize(file) : file.length());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txtSize.setText(":  " + foldvalue);
                    }
                });
            }
        }).start();
        txtlastmodified.setText(":  " + App_Utils.getDateTime(file.lastModified()));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailog_for_information.dismiss();
            }
        });

        dailog_for_information.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here picks up changes made while the activity was in the background, and it
        // also performs the first listing after onCreate.
        getStoragePath();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would stay registered
        // after this activity is gone.
        unregisterReceiver(receiver);
    }

    /**
     * Asks for the destination of a copy or move, and both choices end in request code 102. Up to
     * API 25 the system folder picker is used; from API 26 SelectionPathEraActivity opens at the
     * internal or SD card root and returns the chosen folder in "despath".
     */
    public void openStorageDailog() {
        final BottomSheetDialog dailogForUserSelect = new BottomSheetDialog(this, R.style.AppTheme);
        dailogForUserSelect.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dailogForUserSelect.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dailogForUserSelect.setContentView(R.layout.dialog_user_select);
        LinearLayout linin_storage = dailogForUserSelect.findViewById(R.id.lin_in_storage);
        LinearLayout linsd_storage = dailogForUserSelect.findViewById(R.id.lin_sd_storage);
        // The SD card choice is hidden when no SD card path is known.
        if (TextUtils.isEmpty(App_Utils.getSdCardPathStorage(getApplicationContext()))) {
            linsd_storage.setVisibility(View.GONE);
        } else {
            linsd_storage.setVisibility(View.VISIBLE);
        }
        linin_storage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                    dailogForUserSelect.dismiss();
                    startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).putExtra("android.content.extra.SHOW_ADVANCED", true), 102);
                } else {
                    startActivityForResult(new Intent(getApplicationContext(), SelectionPathEraActivity.class).putExtra("pathforselection", App_Utils.getInternalStorage()), 102);
                    dailogForUserSelect.dismiss();
                }
            }
        });
        linsd_storage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                    dailogForUserSelect.dismiss();
                    startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).putExtra("android.content.extra.SHOW_ADVANCED", true), 102);
                } else {
                    startActivityForResult(new Intent(getApplicationContext(), SelectionPathEraActivity.class).putExtra("pathforselection", App_Utils.getSdCardPathStorage(getApplicationContext())), 102);
                    dailogForUserSelect.dismiss();

                }
            }
        });
        dailogForUserSelect.show();
    }

    /**
     * Confirmation dialog: deleteData runs only after the user taps delete, and only if the
     * selection is not empty.
     */
    public void deleteDailog() {
        Dialog dailog_for_delete = new Dialog(this);
        dailog_for_delete.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dailog_for_delete.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dailog_for_delete.setContentView(R.layout.dialog_delete);
        TextView txtcancel = dailog_for_delete.findViewById(R.id.txt_cancel);
        TextView txtdelete = dailog_for_delete.findViewById(R.id.txt_delete);
        txtdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailog_for_delete.dismiss();
                if (seletedPath.size() != 0) {
                    fileOperation.new deleteData(seletedPath).execute();
                }
            }
        });

        txtcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailog_for_delete.dismiss();
            }
        });
        dailog_for_delete.show();
    }

    /**
     * Recursively adds the lengths of every regular file under the given directory. A missing
     * directory gives 0, and a folder whose listFiles returns null, for example an unreadable one,
     * adds nothing. Example: a folder holding a 10-byte file and a subfolder with a 5-byte file
     * gives 15.
     */
    public long dirSize(File file) {
        long size = 0;
        if ((file.exists())) {
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        size += dirSize(files[i]);
                    } else {
                        size += files[i].length();
                    }
                }
            }
        }
        return size;
    }

    /**
     * Moves one entry to the other storage when it fits. On the very first call, as tracked by the
     * isAppFirstTimeQuickTranfer preference, it only clears that flag and sends nothing. After
     * that the size (folder total or file length) is checked with App_Utils.isSend against the
     * target side, given as the negation of isSdCard. Movedata runs if it fits; otherwise a "No
     * Space Available" toast appears.
     */
    public void clickForSend(File file) {
        if (storageViewModel.getSp_help().getBooleanFromSp(storageViewModel.getSp_help().isAppFirstTimeQuickTranfer, true)) {
            storageViewModel.getSp_help().saveBooleanInSp(storageViewModel.getSp_help().isAppFirstTimeQuickTranfer, false);
        } else {
            if (file.isDirectory()) {
                if (App_Utils.isSend(App_Utils.getFolderSize(file), !isSdCard, getApplicationContext())) {
                    fileOperation.new Movedata(file, isSdCard).execute();
                } else {
                    Toast.makeText(this, "No Space Available", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (App_Utils.isSend(file.length(), !isSdCard, getApplicationContext())) {
                    fileOperation.new Movedata(file, isSdCard).execute();
                } else {
                    Toast.makeText(this, "No Space Available", Toast.LENGTH_SHORT).show();

                }
            }
        }

    }


    /**
     * Updates the path label and, if the directory exists, observes the LiveData from
     * loadStorageData with this activity as lifecycle owner. Each result hides the progress bar,
     * replaces the adapter data and toggles the empty image. A path that does not exist leaves the
     * list and progress bar as they were.
     */
    public void getStoragePath() {
        storagePathFile = new File(storagePath);
        txtStoragePath.setText("Current Path : " + storagePathFile.getAbsolutePath());
        if (storagePathFile != null && storagePathFile.exists()) {
            storageViewModel.loadStorageData(storagePathFile).observe(this, new Observer<StorageData>() {
                @Override
                public void onChanged(StorageData storageData) {
                    loadData.setVisibility(View.GONE);

                    if (storageData.getData() != null) {
                        updateAdapterData(storageData.getData());
                    }
                    if (storageData.getData().size() == 0) {
                        imgNoData.setVisibility(View.VISIBLE);
                    } else {
                        imgNoData.setVisibility(View.GONE);

                    }
                }
            });
        }
    }

    /**
     * Sorts with ModelStorage.AtoZ before handing the list to the adapter; if the sort throws, the
     * error is logged and the list is shown unsorted.
     */
    public void updateAdapterData(ArrayList<ModelStorage> modelStorages) {
        try {
            Collections.sort(modelStorages, ModelStorage.AtoZ);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (adapterStoageData != null) {
            adapterStoageData.updateList(modelStorages);
        }
    }


    /**
     * Request codes 700 and 105 come from permissionOpenDocumentTree: the chosen tree URI gets a
     * persistable read/write grant so access survives restarts, and its string is saved under
     * "internal_tree_uri" or "external_tree_uri". Request 102 comes from openStorageDailog; on
     * RESULT_OK it starts copyMoveSelectedData with the destination folder, and any other result
     * clears the selection.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 700 && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                DocumentFile fromTreeUri = DocumentFile.fromTreeUri(this, uri);
                grantUriPermission(getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                fromTreeUri.getUri();
                editor.putString("internal_tree_uri", uri.toString());
                editor.apply();
            }
        }
        if (requestCode == 105 && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                DocumentFile fromTreeUri = DocumentFile.fromTreeUri(this, uri);
                grantUriPermission(getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                fromTreeUri.getUri();
                editor.putString("external_tree_uri", uri.toString());
                editor.apply();
            }
        }
        if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                File file;
                // Up to API 25 the result is a tree URI whose path looks like
                // "/tree/primary:Music". Splitting on ":" gives "/tree/primary" and "Music", so
                // the destination is the internal storage root plus "/Music". A path without
                // "/primary:" is mapped onto the SD card root the same way, and a volume root with
                // nothing after the colon maps to the bare root.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                    Uri uri = data.getData();
                    String s = uri.getPath();
                    String[] split = s.split(":");
                    for (int i = 0; i < split.length; i++) {
                        Log.e("TAG", "onActivityResult: " + split[i] + " <==>  path:=  " + data.getData().getPath());
                    }

                    String storagepath = data.getData().getPath().contains("/primary:") ?
                            (App_Utils.getInternalStorage() + (split.length > 1 ? File.separator + split[1] : ""))
                            : (App_Utils.getSdCardPathStorage(getApplicationContext()) + (split.length > 1 ? File.separator + split[1] : ""));
                    file = new File(storagepath);
                } else {
                    // From API 26 SelectionPathEraActivity returns the folder as a plain path in
                    // "despath".
                    file = new File(data.getExtras().getString("despath"));
                }
                fileOperation.new copyMoveSelectedData(file, isCopy, seletedPath).execute();
            } else {
                adapterStoageData.allClearSelect();
            }
        }
    }


    /**
     * Adjusts the bottom menu from the selection size: the details item is visible only when
     * exactly one entry is selected, and the menu hides when none are. "SELECTED" also reveals the
     * select-all controls, and "DESELECTED" hides the menu and those controls. "PATH_SELECT" only
     * updates the menu and then falls through to the empty default.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "SELECTED":
                    bottomMenuHolder.setVisibility(View.VISIBLE);
                    txtAll.setVisibility(View.VISIBLE);
                    imgSelectAll.setVisibility(View.VISIBLE);
                    if (seletedPath.size() == 1) {
                        imgDetails.setVisibility(View.VISIBLE);
                        txtinfo.setVisibility(View.VISIBLE);
                    } else {
                        imgDetails.setVisibility(View.GONE);
                        txtinfo.setVisibility(View.GONE);
                    }

                    if (seletedPath.size() == 0) {
                        bottomMenuHolder.setVisibility(View.GONE);
                    } else {
                        bottomMenuHolder.setVisibility(View.VISIBLE);
                    }
                    break;
                case "DESELECTED":
                    bottomMenuHolder.setVisibility(View.GONE);
                    txtAll.setVisibility(View.GONE);
                    imgSelectAll.setVisibility(View.GONE);
                    break;
                case "PATH_SELECT":
                    if (seletedPath.size() == 1) {
                        imgDetails.setVisibility(View.VISIBLE);
                        txtinfo.setVisibility(View.VISIBLE);
                    } else {
                        imgDetails.setVisibility(View.GONE);
                        txtinfo.setVisibility(View.GONE);
                    }
                    if (seletedPath.size() == 0) {
                        bottomMenuHolder.setVisibility(View.GONE);
                    } else {
                        bottomMenuHolder.setVisibility(View.VISIBLE);
                    }


                default:
                    break;
            }
        }
    };

    /**
     * Selects every entry through the adapter and switches the select-all icon to its selected
     * drawable.
     */
    public void allClick(View view) {
        if (adapterStoageData != null) {
            adapterStoageData.allSelcted();
        }
        imgSelectAll.setImageResource(R.drawable.select);
    }

    public final void permissionOpenDocumentTree(Context context, String path, int requestCode) {
        try {
            // The persistable grant lets onActivityResult call takePersistableUriPermission.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            if (!(path == null || path.length() == 0)) {
                intent.putExtra("android.provider.extra.INITIAL_URI", getInitialUri(context, path));
            }
            try {
                startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            intent.setType("*/*");
            intent.putExtra("android.provider.extra.INITIAL_URI", getInitialUri(context, path));
            startActivityForResult(intent, requestCode);
        }
    }

    public static Uri getInitialUri(Context context, String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!path.contains("content://")) {
                return getFileProviderUri(context, path);
            }
            return Uri.parse(path);
        } else if (!path.contains("file://")) {
            return Uri.fromFile(new File(path));
        } else {
            return Uri.parse(path);
        }
    }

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
     * Back first clears any selection. With nothing selected, it finishes once the shown directory
     * equals the root saved in onCreate, and otherwise lists the parent directory.
     */
    @Override
    public void onBackPressed() {
        if (seletedPath.size() > 0) {
            adapterStoageData.allClearSelect();
        } else {
            if (storagePathFile.getAbsolutePath().equals(storageViewModel.getStoragePath())) {
                super.onBackPressed();
                finish();
            } else {
                storagePath = storagePathFile.getParentFile().getAbsolutePath();
                getStoragePath();
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    private void FolderImage() {
        // Values x,y for your points
        float[] pointvalues = {1000f, 800f};
        // Values which will hold the new values of x,y
        float[] pointvalues_1 = new float[2];

        Matrix matrix = new Matrix();
        // Scale the point
        matrix.setScale(0.5f, 1f);
        // Translate the point
        matrix.postTranslate(100f, 100f);
        // Scale the vector of the point
        matrix.mapVectors(pointvalues_1, pointvalues);
        // Map the point through the matrix
        matrix.mapPoints(pointvalues_1, pointvalues);
    }

    private void FolderVideo() {
        // A rectangle object
        RectF r = new RectF(400f, 400f, 1000f, 800f);
        Matrix matrix = new Matrix();
        //Scale horizontally
        matrix.setScale(0.5f, 1f);
        //Skew horizontally
        matrix.postSkew(1.0f, 0.0f);
        //Apply both the effects on the rectangle
        matrix.mapRect(r);
    }

    private void FolderAudio() {
        Matrix matrix = new Matrix();
        matrix.setScale(0.5f, 1f);
        matrix.mapRadius(100f);
    }
}

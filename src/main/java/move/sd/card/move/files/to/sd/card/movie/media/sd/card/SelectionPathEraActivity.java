/*
 * Lets the user pick a destination folder, starting from the path in the "pathforselection" extra.
 * The user can tap into subfolders, go back up, create a folder, and return the folder now shown
 * as the "despath" result. storagePath holds the folder now shown. Each change to it is followed
 * by getStoragePath, which rebuilds storagePathFile and feeds the view model's StorageData into
 * the adapter. The start path is kept in the view model, so going back stops there. New folders
 * are made with File.mkdirs first. If that fails, the code either requests document-tree access or
 * writes through a stored tree URI.
 */
package move.sd.card.move.files.to.sd.card.movie.media.sd.card;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

public class SelectionPathEraActivity extends AppCompatActivity {

    StorageViewModel storageViewModel;
    AdapterEraSelectPath adapterEraSelectPath;
    RecyclerView rvUserSelectionPath;
    LinearLayout linCreate;
    Button txt_root;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Empty list handed to the adapter at creation. Loaded contents later arrive through
     * updateAdapterData rather than through this field.
     */
    ArrayList<ModelStorage> modelStorages = new ArrayList<>();
    /**
     * Starts as the intent extra and is changed by itemClick and onBackPressed. It is assumed
     * non-null, since getStoragePath builds a File from it.
     */
    String storagePath = null;
    /**
     * Set only in getStoragePath. It is the parent for new folders and the starting point for
     * going up one level.
     */
    File storagePathFile = null;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection_path);
        toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // This preferences file is read for "external_tree_uri", the stored document-tree URI used
        // when mkdirs fails.
        sharedPreferences = getSharedPreferences("saved url", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        rvUserSelectionPath = findViewById(R.id.rv_user_selection_path);
        linCreate = findViewById(R.id.linCreate);
        txt_root = findViewById(R.id.txt_root);
        storageViewModel = ViewModelProviders.of(this).get(StorageViewModel.class);
        storagePath = getIntent().getStringExtra("pathforselection");
        // Saving the start path lets onBackPressed tell when the user is back at the level the
        // screen opened on.
        storageViewModel.saveStoragePathforSelection(storagePath);
        // The adapter must exist before onResume runs the first load, or updateAdapterData would
        // drop the data.
        setAdapter();
        linCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCreateNewFolderDailog();
            }
        });
        txt_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent resultIntent = new Intent();
                // The result is the folder shown at the moment of the tap, which may be deeper
                // than the start path.
                resultIntent.putExtra("despath", storagePath);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen comes to the front, including after the document-tree
        // picker closes.
        getStoragePath();
    }

    public void updateAdapterData(ArrayList<ModelStorage>modelFiles) {
        if (this.adapterEraSelectPath != null) {
            this.adapterEraSelectPath.updateList(modelFiles);
        }
    }

    private void setAdapter() {
        adapterEraSelectPath = new AdapterEraSelectPath(this,modelStorages,this::itemClick);
        rvUserSelectionPath.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvUserSelectionPath.setAdapter(adapterEraSelectPath);
    }

    /**
     * If the path does not exist, nothing is requested and the list keeps its previous contents.
     * Each call attaches a new observer to whatever loadStorageFolder returns, and a null list in
     * the data is ignored.
     */
    public void getStoragePath() {
        storagePathFile = new File(storagePath);
        if (storagePathFile.exists()) {
            storageViewModel.loadStorageFolder(storagePathFile).observe(this, new Observer<StorageData>() {
                @Override
                public void onChanged(StorageData data) {
                    if (data.getData() != null) {
                        updateAdapterData(data.getData());
                    }
                }
            });
        }
    }


    @Override
    public void onBackPressed() {
        // Exact string comparison. For example, with a start of "/a/b", going into "/a/b/c" and
        // pressing back returns to "/a/b"; the next back cancels.
        if (storagePath.equals(storageViewModel.getStoragePathforSelection())) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        } else {
            // storagePathFile still points at the folder last loaded, so its parent is one level
            // above what is shown.
            File parent = storagePathFile.getParentFile();
            storagePath = parent.getAbsolutePath();
            getStoragePath();
        }
    }

    /**
     * Passed to the adapter as a method reference; a tap moves the screen into that folder.
     */
    public void itemClick(final File file) {
        storagePath = file.getAbsolutePath();
        getStoragePath();
    }



    private void openCreateNewFolderDailog() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_new_folder);
        TextView txtcreate = dialog.findViewById(R.id.txt_create);
        TextView txtcancel = dialog.findViewById(R.id.txt_cancel);
        EditText editnewfolder = dialog.findViewById(R.id.editnewfolder);

        txtcreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimmed, so a name of only spaces counts as empty.
                String folderName = editnewfolder.getText().toString().trim();
                if (TextUtils.isEmpty(folderName)) {
                    Toast.makeText(SelectionPathEraActivity.this, "Please Enter Folder Name", Toast.LENGTH_SHORT).show();
                } else {
                    // The new folder is created inside the folder now shown.
                    File file = new File(storagePathFile, folderName);

                    if (file.exists()) {
                        Toast.makeText(SelectionPathEraActivity.this, "Already Exists", Toast.LENGTH_SHORT).show();
                    } else {
                        // mkdirs also creates missing parents and returns false on any failure,
                        // which leads to the fallbacks below.
                        boolean ismake = file.mkdirs();
                        if (ismake) {
                            Toast.makeText(SelectionPathEraActivity.this, "Folder Created", Toast.LENGTH_SHORT).show();
                            getStoragePath();
                            dialog.dismiss();
                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && sharedPreferences.getString("external_tree_uri", "").equals("")) {
                            permissionOpenDocumentTree(SelectionPathEraActivity.this, App_Utils.getInternalStorage(), 700);
                        } else {
                            // A missing key and an empty string are both treated as no access
                            // granted.
                            String externalTreeUri = sharedPreferences.getString("external_tree_uri", null);
                            if (externalTreeUri != null && !externalTreeUri.equals("")) {
                                Uri treeUri = Uri.parse(externalTreeUri);
                                final DocumentFile documentFile = DocumentFile.fromTreeUri(SelectionPathEraActivity.this, treeUri);
                                String sdcard_path = App_Utils.getSdCardPathStorage(SelectionPathEraActivity.this);
                                String path = null;
                                // Path relative to the SD card root. For example, with an SD path
                                // of "/mnt/sd", "/mnt/sd/Movies/New" gives "/Movies/New". It stays
                                // null when the folder is not under that path, which the tree
                                // cannot reach.
                                if (file.getAbsolutePath().contains(sdcard_path)) {
                                    path = file.getAbsolutePath().replace(sdcard_path, "");
                                }
                                // Both a null relative path and a failed directory walk lead to
                                // the "Folder Not Created" message.
                                if (path != null && createAllDirectories(file, path, documentFile) != null) {
                                    Toast.makeText(SelectionPathEraActivity.this, "Folder Created", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(SelectionPathEraActivity.this, "Folder Not Created", Toast.LENGTH_SHORT).show();
                                }
                                getStoragePath();
                            } else {
                                Toast.makeText(SelectionPathEraActivity.this, "Folder Not Created", Toast.LENGTH_SHORT).show();
                                getStoragePath();
                            }
                            dialog.dismiss();
                        }
                    }

                }
            }
        });
        txtcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Matches URIs from the system external storage documents provider by their authority alone.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }


    /**
     * Walks newFilepath one segment at a time below parentDirectory. Existing folders are reused
     * and missing ones are created. Returns the deepest folder, or null when file or
     * parentDirectory is null or a folder cannot be made.
     */
    public static DocumentFile createAllDirectories(File file, String newFilepath, DocumentFile parentDirectory) {
        DocumentFile documentFile = null;
        if (file != null && parentDirectory != null) {
            // The relative path starts with "/", so its first piece is empty. For example,
            // "/Movies/New" splits into "", "Movies" and "New", which is why the loop starts at
            // index 1.
            String[] split = newFilepath.split("/");

            // If createDirectory returns null, the loop stops and null is returned.
            for (int i = 1; i < split.length && parentDirectory != null; i++) {
                documentFile = parentDirectory.findFile(split[i]);
                if (documentFile == null)
                    documentFile = parentDirectory.createDirectory(split[i]);
                parentDirectory = documentFile;
            }
        }
        return documentFile;
    }

    public final void permissionOpenDocumentTree(Context context, String dir, int requestCode) {
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

            if (dir != null && dir.length() != 0) {
                intent.putExtra("android.provider.extra.INITIAL_URI", pathToUri(context, dir));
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
            intent.putExtra("android.provider.extra.INITIAL_URI", pathToUri(context, dir));
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * On API 24 and up, a plain path becomes a FileProvider content URI; below that, it becomes a
     * file URI. A string that already contains the matching scheme is parsed as it is. A null path
     * would throw at contains.
     */
    public static Uri pathToUri(Context context, String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!path.contains("content://")) {
                return pathToProviderUri(context, path);
            }
            return Uri.parse(path);
        } else if (!path.contains("file://")) {
            return Uri.fromFile(new File(path));
        } else {
            return Uri.parse(path);
        }
    }

    /**
     * getUriForFile throws when the file is outside the provider's configured paths. The catch
     * then falls back to a plain file URI.
     */
    public static Uri pathToProviderUri(Context context, String path) {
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
     * True for an external storage tree URI that points at a volume root not recognised as
     * primary.
     */
    private static boolean checkIfSDCardRoot(Uri uri) {
        return isExternalStorageDocument(uri) && isRootUri(uri) && !isInternalStorage(uri);
    }

    private static boolean isRootUri(Uri uri) {
        // A tree document ID such as "primary:" names a volume root, while "primary:Movies" names
        // a folder inside it.
        return DocumentsContract.getTreeDocumentId(uri).endsWith(":");
    }

    public static boolean isInternalStorage(Uri uri) {
        // Any tree ID containing "primary" counts as internal, not only IDs that begin with it.
        return isExternalStorageDocument(uri) && DocumentsContract.getTreeDocumentId(uri).contains("primary");
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}

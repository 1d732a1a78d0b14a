/*
 * Lists storage folders so the user can pick one as a destination. Tapping a row passes its folder
 * to the AdapterItemClick callback, and tapping the send icon returns that folder's absolute path
 * to the host Activity as its result and closes it. Each bind counts the folder's visible children
 * on a background thread. The txt_size tag, set before that thread starts, lets the posted update
 * drop results meant for an older binding of a recycled row.
 */
package move.sd.card.move.files.to.sd.card.movie.media.sd.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

public class AdapterEraSelectPath extends RecyclerView.Adapter<AdapterEraSelectPath.Myholder> {

    Activity context;
    ArrayList<ModelStorage> modelStorages;
    AdapterItemClick adapterItemClick;


    /**
     * Receives the File of the tapped row, so the caller can, for example, open that folder and
     * list its contents.
     */
    public interface AdapterItemClick {
        public void itemClick(File path);
    }

    public AdapterEraSelectPath(Activity context, ArrayList<ModelStorage> modelStorages, AdapterItemClick adapterItemClick) {
        this.context = context;
        this.modelStorages = modelStorages;
        this.adapterItemClick = adapterItemClick;
    }


    @NonNull
    @Override
    public Myholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Myholder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_storage_data, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Myholder myholder, int position) {
        // The holder's adapter position is read here, not the position argument, and it is used
        // for both the path and the date.
        File path = modelStorages.get(myholder.getAdapterPosition()).getPath();
        String dateTime = App_Utils.getDateTime(modelStorages.get(myholder.getAdapterPosition()).getModifiedDate());
        myholder.txtDetails.setText(dateTime);
        myholder.txtName.setText(path.getName());
        // Listing a directory can block on storage, so the count runs on its own thread. Only the
        // view updates are posted back to the main looper, and only while the row still shows
        // this folder, as a recycled row may have been bound to another since.
        myholder.txt_size.setTag(path);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int count = 0;

                // Hidden entries are not counted. listFiles returns null when the path is not a
                // readable directory, so count stays 0 and the row shows "0 items".
                File[] files = path.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        return !pathname.isHidden();
                    }
                });
                if (files != null) {
                    count = files.length;
                }

                // The anonymous Runnable can only capture an effectively final local, so the
                // result is copied here.
                int finalCount = count;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(myholder.txt_size.getTag())) {
                            myholder.txtDetails.setText(dateTime);
                            myholder.txt_size.setText(finalCount + " items");
                        }
                    }
                });
            }
        }).start();

        myholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterItemClick.itemClick(path);
            }
        });


        myholder.imgSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The caller reads the chosen folder from the "despath" extra. RESULT_OK is set
                // before finish so the result reaches the caller.
                intent.putExtra("despath", path.getAbsolutePath());
                context.setResult(Activity.RESULT_OK, intent);
                context.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return modelStorages.size();
    }

    /**
     * The adapter keeps the list instance it was built with. This empties that list and refills
     * it, then redraws every row.
     */
    public void updateList(ArrayList<ModelStorage> modelStorages) {
        if (this.modelStorages != null) {
            this.modelStorages.clear();
        }
        this.modelStorages.addAll(modelStorages);
        notifyDataSetChanged();
    }

    public class Myholder extends RecyclerView.ViewHolder {

        TextView txtName, txtDetails, txt_size;
        ImageView imgSend, imgFolder;

        public Myholder(@NonNull View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_name);
            imgSend = itemView.findViewById(R.id.img_send);
            imgFolder = itemView.findViewById(R.id.img_folder);
            txtDetails = itemView.findViewById(R.id.txt_details);
            txt_size = itemView.findViewById(R.id.txt_size);
            txtName.setSelected(true);
            // Every row starts with the unselect icon, and this adapter never changes it.
            imgSend.setImageResource(R.drawable.unselect);
        }
    }
}

/*
 * Shows a list of folders as rows, each labelled with its name and with SD CARD or INTERNAL
 * depending on whether its path contains the SD card path read at construction. The row whose
 * index is held in pos is tinted as selected. A tap only reports the row's position through
 * ChangeFolder. The highlight moves only when the caller then calls setSelected, which redraws the
 * whole list.
 */
package move.sd.card.move.files.to.sd.card.movie.media.sd.card;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class AdapterEraFolders extends RecyclerView.Adapter<AdapterEraFolders.Myholder> {
    Context context;
    ArrayList<ModelFolder> modelFolders;
    ChangeFolder changeFolder;
    /**
     * Index of the highlighted row; starting at 0 highlights the first folder before any selection
     * is made.
     */
    int pos = 0;
    /**
     * Read once in the constructor, so a card mounted or removed later is not reflected until a
     * new adapter is built.
     */
    String sdCard;
    String internalCard;

    public AdapterEraFolders(Context context, ArrayList<ModelFolder> modelFolders, ChangeFolder c) {
        this.context = context;
        this.modelFolders = modelFolders;
        this.changeFolder = c;
        sdCard = App_Utils.getSdCardPathStorage(context);
        internalCard = App_Utils.getInternalStorage();
    }

    public void setSelected(int i) {
        pos = i;
        // A full refresh is used because both the old and the new highlighted rows must be
        // rebound.
        notifyDataSetChanged();
    }

    public interface ChangeFolder {
        void folderclick(int pos);
    }

    @NonNull
    @Override
    public Myholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Myholder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Myholder holder, int position) {

        // Compares pos with the row's live adapter position; the two colours mark the selected and
        // unselected rows.
        if (pos == holder.getAdapterPosition()) {
            holder.conMain.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#A3A4FD")));
        } else {
            holder.conMain.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#EEEFF3")));
        }


        String folderName = modelFolders.get(holder.getAdapterPosition()).getBucketName();
        String path = modelFolders.get(holder.getAdapterPosition()).getBucketPath();
        // An empty bucket name shows the text 0 instead. Both branches label storage the same way,
        // by a substring test of the path against the SD card path, and fall back to INTERNAL when
        // no SD card path is known.
        if (TextUtils.isEmpty(folderName)) {
            holder.txtFolderName.setText("0");

            if (!TextUtils.isEmpty(sdCard)) {

                if (path.contains(sdCard)) {
                    holder.txtSd.setText("SD CARD");
                } else {
                    holder.txtSd.setText("INTERNAL");
                }
            } else {

                holder.txtSd.setText("INTERNAL");
            }
        } else {
            holder.txtFolderName.setText(modelFolders.get(holder.getAdapterPosition()).getBucketName());
            if (!TextUtils.isEmpty(sdCard)) {

                if (path.contains(sdCard)) {
                    holder.txtSd.setText("SD CARD");
                } else {
                    holder.txtSd.setText("INTERNAL");
                }
            } else {

                holder.txtSd.setText("INTERNAL");
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, so a row that moved after binding reports
                // its current index.
                changeFolder.folderclick(holder.getAdapterPosition());
            }
        });

    }

    @Override
    public int getItemCount() {
        return modelFolders.size();
    }

    public class Myholder extends RecyclerView.ViewHolder {
        ImageView imgFolder;
        TextView txtFolderName, txtSd;
        ConstraintLayout conMain;

        public Myholder(@NonNull View itemView) {
            super(itemView);
            imgFolder = itemView.findViewById(R.id.imgFolder);
            txtFolderName = itemView.findViewById(R.id.txt_folder_name);
            txtSd = itemView.findViewById(R.id.txt_sd);
            conMain = itemView.findViewById(R.id.conMain);

        }
    }
}

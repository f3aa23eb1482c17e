/*
 * Lists secret codes in a RecyclerView, one row per SecretCode showing its code and description.
 * The share icon passes both strings to the share_code callback given at construction. The copy
 * icon puts only the code text on the system clipboard and shows a short MDToast. The clipboard
 * service is fetched once in the constructor and reused by every row.
 */
package com.melbelia.system.info.Adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbelia.system.info.Model.SecretCode;
import com.melbelia.system.info.R;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.util.ArrayList;

public class Code_listAdaper extends RecyclerView.Adapter<Code_listAdaper.CodeListHolder> {
    Context context;
    ArrayList<SecretCode> secretCodes;
    private ClipboardManager clipboardManager;
    /**
     * Holds the most recent clip and is replaced on each copy click.
     */
    private ClipData clipData;
    share_code share_code;

    public Code_listAdaper(Context context, ArrayList<SecretCode> secretCodes, share_code share_code) {
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        this.context = context;
        this.secretCodes = secretCodes;
        this.share_code = share_code;
    }

    @NonNull
    @Override
    public CodeListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new CodeListHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_code_data, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CodeListHolder codeListHolder, int position) {
        codeListHolder.txt_Code.setText(secretCodes.get(position).getAndroidCode());
        codeListHolder.txt_Description.setText(secretCodes.get(position).getCodeDescription());
    }

    @Override
    public int getItemCount() {
        return secretCodes.size();
    }


    class CodeListHolder extends RecyclerView.ViewHolder {
        ImageView img_Share, img_Copy;
        TextView txt_Code, txt_Description;

        public CodeListHolder(View itemView) {
            super(itemView);
            img_Copy = itemView.findViewById(R.id.img_Copy);
            img_Share = itemView.findViewById(R.id.img_Share);
            txt_Code = itemView.findViewById(R.id.txt_Code);
            txt_Description = itemView.findViewById(R.id.txt_Description);
            img_Share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the shared entry matches the row
                    // shown now.
                    share_code.sharecodes(secretCodes.get(getAdapterPosition()).getAndroidCode(),
                            secretCodes.get(getAdapterPosition()).getCodeDescription());
                }
            });
            img_Copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "text" is only the clip's label; the copied content is the code alone,
                    // without its description.
                    clipData = ClipData.newPlainText("text", secretCodes.get(getAdapterPosition()).getAndroidCode());
                    clipboardManager.setPrimaryClip(clipData);
                    MDToast.makeText(context, "Code copy...", MDToast.LENGTH_SHORT, 1).show();
                }
            });
        }
    }
}

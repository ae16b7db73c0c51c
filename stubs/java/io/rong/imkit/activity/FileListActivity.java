// Stand-in for RongCloud IMKit 2.x (not served): the file plugin's file list (views built in code): the files of the
// Download folder; the chosen ones go back as "sendSelectedFiles" (a HashSet of FileInfo).
package io.rong.imkit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import io.rong.imkit.model.FileInfo;

public class FileListActivity extends Activity {

    public static final String SELECTED_FILES = "sendSelectedFiles";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择文件");
        File[] found = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles(File::isFile);
        final List<File> files = found == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(found));
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }

        final ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> {
            HashSet<FileInfo> chosen = new HashSet<>();
            SparseBooleanArray checked = list.getCheckedItemPositions();
            for (int i = 0; i < files.size(); i++) {
                if (checked.get(i)) {
                    chosen.add(new FileInfo(files.get(i)));
                }
            }
            if (!chosen.isEmpty()) {
                setResult(RESULT_OK, new Intent().putExtra(SELECTED_FILES, chosen));
            }
            finish();
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }
}

// Stand-in for the image picker library (lzy ImagePicker): the grid that picks pictures from the device's storage.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Lists the picture files (jpg, jpeg, png, webp, gif) found under the device's Pictures, DCIM and
 * Download folders, newest first, each with a check box and its file name, the current selection
 * checked. Up to the picker's limit can be checked; "完成" answers RESULT_CODE_ITEMS with the
 * whole selection under EXTRA_RESULT_ITEMS.
 */
public class ImageGridActivity extends Activity {

    private final ArrayList<ImageItem> selection = new ArrayList<>();
    private TextView countText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImagePicker picker = ImagePicker.getInstance();
        selection.addAll(picker.getSelectedImages());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        countText = new TextView(this);
        root.addView(countText);

        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // Pictures are found by walking three public folders on disk, not by a MediaStore query as
        // in the library, so pictures stored elsewhere never appear.
        List<ImageItem> images = findImages();
        for (final ImageItem image : images) {
            // A plain check box with the file name stands in for the library's thumbnail grid; no
            // picture is drawn.
            CheckBox box = new CheckBox(this);
            box.setText(image.name);
            box.setChecked(selection.contains(image));
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    if (!checked) {
                        selection.remove(image);
                    } else if (selection.size() < ImagePicker.getInstance().getSelectLimit() || !ImagePicker.getInstance().isMultiMode() && selection.isEmpty()) {
                        selection.add(image);
                    } else {
                        button.setChecked(false);
                    }
                    showCount();
                }
            });
            list.addView(box);
        }
        if (images.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有图片");
            list.addView(empty);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker.getInstance().getSelectedImages().clear();
                ImagePicker.getInstance().getSelectedImages().addAll(selection);
                Intent data = new Intent();
                data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(selection));
                setResult(ImagePicker.RESULT_CODE_ITEMS, data);
                finish();
            }
        });
        root.addView(done);
        setContentView(root);
        showCount();
    }

    private void showCount() {
        countText.setText(String.format(Locale.getDefault(), "已选 %d/%d", selection.size(), ImagePicker.getInstance().getSelectLimit()));
    }

    private List<ImageItem> findImages() {
        List<File> files = new ArrayList<>();
        for (String folder : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM, Environment.DIRECTORY_DOWNLOADS}) {
            collect(Environment.getExternalStoragePublicDirectory(folder), files);
        }
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<ImageItem> images = new ArrayList<>();
        for (File file : files) {
            ImageItem item = new ImageItem();
            item.path = file.getAbsolutePath();
            item.name = file.getName();
            images.add(item);
        }
        return images;
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            String name = child.getName().toLowerCase(Locale.ROOT);
            if (child.isDirectory()) {
                collect(child, out);
            } else if (child.length() > 0 && (name.endsWith(".jpg") || name.endsWith(".jpeg")
                    || name.endsWith(".png") || name.endsWith(".webp") || name.endsWith(".gif"))) {
                out.add(child);
            }
        }
    }
}

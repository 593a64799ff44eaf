/*
 * Shows one catalog's article list. It reads the CatalogItem passed under the "catalog" extra,
 * puts its name in the title view and hosts a BaseNewsListFragment that gets the catalog and its
 * id as arguments.
 */
package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.BaseNewsListFragment;

/**
 * 栏目文章列表页：标题为栏目名，内容为该栏目的文章列表
 */
public class NewsListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        CatalogItem catalog = getIntent().getParcelableExtra("catalog");
        // Without a catalog there is nothing to list, so the activity closes before touching any
        // view.
        if (catalog == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.newsListTitle)).setText(catalog.getCatname());
        // After recreation the fragment manager restores the fragment itself; adding one here
        // again would stack a second list.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("id", catalog.getCatid());
            args.putParcelable("catalog", catalog);
            Fragment fragment = new BaseNewsListFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.newsListContainer, fragment).commit();
        }
    }
}

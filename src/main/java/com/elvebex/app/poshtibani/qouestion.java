/*
 * Builds a flat list for ExpandableSectionAdapter from two string arrays: each question as an item
 * of type 0, followed by its answer as type 1.
 */
package com.elvebex.app.poshtibani;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.MOHSEN007485.InstaFalower.R;

import java.util.ArrayList;
import java.util.List;

/** Questions and their answers, each section open; the last header leads to the support screen. */
public class qouestion extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qouestion);
        String[] questions = getResources().getStringArray(R.array.faq_questions);
        String[] answers = getResources().getStringArray(R.array.faq_answers);
        List<ExpandableSectionAdapter.ListItem> items = new ArrayList<>();
        for (int i = 0; i < questions.length; i++) {
            items.add(new ExpandableSectionAdapter.ListItem(0, questions[i]));
            // Answers pair with questions by index: with 3 questions and 2 answers the list reads
            // Q A Q A Q, and answers beyond the questions are dropped.
            if (i < answers.length) {
                items.add(new ExpandableSectionAdapter.ListItem(1, answers[i]));
            }
        }
        RecyclerView list = (RecyclerView) findViewById(R.id.questions_list);
        // A vertical LinearLayoutManager shows the items top to bottom in the order built.
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new ExpandableSectionAdapter(items));
    }
}

/*
 * Shows graph examples in one of three modes chosen by the REQUEST extra, preparing the shared
 * GraphList singleton before the layout is inflated. PREVIEW and CONCRETE switch GraphList into
 * example mode only on a fresh start. A restored instance instead reactivates the graphs already
 * held. The labels and the graph view are then refreshed from GraphList whenever the user steps
 * between examples.
 */
package amak.grapher.examples;

import amak.grapher.GraphList;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selmeria.R;

public class ExamplesActivity extends Activity {
	public static final String REQUEST = "request";
	public static final int PREVIEW = 1;
	public static final int TARGET = 2;
	public static final int CONCRETE = 3;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A missing extra falls back to PREVIEW.
		final int code = getIntent().getIntExtra(REQUEST, PREVIEW);
		final boolean savedState = savedInstanceState!= null;
		boolean showBtns = true;
		switch(code)
		{
			case PREVIEW:
				if(!savedState)
					GraphList.get().activateExampleMode();
				break;	
			case TARGET:
				// Paging buttons are pointless with one example or none, so they are hidden when
				// the count is at most 1.
				if(GraphList.get().operationExamplesQ()<=1)
					showBtns = false;
				break;	
			case CONCRETE:
				if(!savedState)
					GraphList.get().activateExampleMode(getIntent().getStringExtra(FORMULA));
				// A single concrete formula has nothing to page through.
				showBtns = false;
				break;	
		}
		if(savedState)
			GraphList.get().reactivateGraphs();
		setContentView(R.layout.grapher_examples);
		setTextViews(code);
		if(showBtns) {
			findViewById(R.id.btn_example_next).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					GraphList.get().nextExample();
					setTextViews(code);
					// Forces the graph view to redraw the example that GraphList now selects.
					findViewById(R.id.grapherview_examples).invalidate();
				}
			});
			findViewById(R.id.btn_example_prev).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					GraphList.get().previousExample();
					setTextViews(code);
					findViewById(R.id.grapherview_examples).invalidate();
				}
			});
		}
		else {
			findViewById(R.id.btn_example_next).setVisibility(View.GONE);
			findViewById(R.id.btn_example_prev).setVisibility(View.GONE);
		}
	}
	public static final String FORMULA = "formuls";
	/**
	 * The description is shown only in TARGET mode and only when non-null; the formula text and
	 * its colour always come from the current example.
	 */
	private void setTextViews(int code)
	{
		String desc = GraphList.get().getExampleDescription();
		if ((desc!=null)&&(code == TARGET))
		{
			((TextView)findViewById(R.id.tv_example_desc)).setText(desc);
			findViewById(R.id.tv_example_desc).setVisibility(View.VISIBLE);
		}
		else
			findViewById(R.id.tv_example_desc).setVisibility(View.GONE);
		((TextView)findViewById(R.id.tv_example_formula)).setText(GraphList.get().getExampleFunction());
		((TextView)findViewById(R.id.tv_example_formula)).setTextColor(GraphList.get().getExampleColor());
	}
}

/*
 * Groups several graphic elements into one, forwarding each draw and move call to all of them in
 * array order, so later elements draw over earlier ones.
 */
package amak.grapher.ui;

import android.graphics.Canvas;

public class MultiGraphic implements GraphicElement
{
  GraphicElement[] graphics;

  public MultiGraphic(GraphicElement ... graphics)
  {
    this.graphics=graphics;
  }

  public void onDraw(Canvas canvas)
  {
    for(GraphicElement graph : graphics){
      graph.onDraw(canvas);
    }
  }

  public void shiftPosition(float dx, float dy) 
  {
    for(GraphicElement graph : graphics){
      graph.shiftPosition(dx, dy);
    }
    
  }

  public void setPosition(float x, float y)
  {
    for(GraphicElement graph : graphics){
      graph.setPosition(x, y);
    }    
  }

  
}

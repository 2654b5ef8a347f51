/*
 * Do-nothing graphic element, created lazily on the first getThis call and then shared; buttons
 * use it when they have no label or no inactive graphic.
 */
package amak.grapher.ui;

import android.graphics.Canvas;

public class EmptyGraphicElement implements GraphicElement
{
  static GraphicElement emptyGraphicElement=null;
  private EmptyGraphicElement(){}
  
  public static GraphicElement getThis(){
    if(emptyGraphicElement==null){
      emptyGraphicElement=new EmptyGraphicElement();
    }
    return emptyGraphicElement;
  }

  public void onDraw(Canvas canvas) {
    //empty
  }

  public void shiftPosition(float dx, float dy) {
    //empty
  }

  public void setPosition(float x, float y) {
    //empty    
  }

}

/*
 * Holds shape templates in the layout that createRelativeFromTemplate expects: the first value is
 * the grid factor and the rest are x,y pairs of polygon vertices on that grid, so an array needs
 * an odd length.
 */
package amak.grapher.ui.pathdrawer;

public class PathTemplates
{
	/**
	 * Factor 14 here means the vertex (7, 1) lands half the box width in and one fourteenth of the
	 * height down.
	 */
	public static final float[] fillPen = { 14f, 7f,1f,11f, 3f,7f, 11f,3.6f, 13f,3f, 9f };
								
	/**
	 * Starts with the same factor and vertices as fillPen, then adds more pairs to the same single
	 * polygon, to which the even-odd fill rule is applied.
	 */
	public static final float[] emptyPen = { 14f, 7f,1f,11f, 3f,7f, 11f,3.6f, 13f,3f, 9f,  
											 7f,1f, 7.25f,1.75f,3.5f,9.25f,3.9f,12.1f,6.5f,10.75f,10.25f,3.25f, 7.25f,1.75f };
	
	public static final float[] add = { 20f, 2f,8f,8f,8f,8f,2f,12f,2f,12f,8f,18f,8f,18f,12f,12f,12f,12f,18f,8f,18f,8f,12f,2f,12f };
	
	public static final float[] clear = { 20f, 4f,2f,10f,8f,16f,2f,18f,4f,12f,10f,18f,16f,16f,18f,10f,12f,4f,18f,2f,16f,8f,10f,2f,4f };
	
	public static final float[] putDown = { 10f, 1f,3f,5f,5f,9f,3f,9f,5f,5f,7f,1f,5f };
	
	/**
	 * Uses factor 80, so its points are given on a finer grid than the other templates.
	 */
	public static final float[] color = { 80f, 10f,39f,8f,39f,8f,40f,11f,41f,14f,41f,15f,42f,20f,42f,22f,43f,24f,45f,23f,47f,22f,50f,20f,51f,20f,52f,22f,53f,25f,53f,26f,52f,28f,54f,28f,57f,31f,60f,31f,61f,34f,60f,34f,61f,36f,63f,37f,62f,39f,64f,40f,64f,43f,61f,45f,63f,48f,63f,47f,61f,49f,59f,50f,59f,54f,60f,53f,59f,53f,57f,55f,56f,55f,55f,56f,54f,56f,51f,57f,49f,58f,48f,58f,47f,56f,45f,55f,43f,55f,39f,57f,37f,58f,38f,59f,37f,61f,37f,65f,36f,62f,35f,60f,33f,60f,31f,59f,31f,58f,32f,56f,34f,55f,34f,53f,35f,51f,33f,51f,31f,47f,28f,47f,24f,50f,21f,52f,20f,51f,19f,52f,14f,52f,8f,51f,9f,50f,11f,50f,15f,49f,16f,48f,20f,48f,21f,47f,22f,47f,23f,45f,25f,45f,28f,44f,30f,42f,30f,41f,28f,37f,27f,35f,24f,35f,27f,33f,28f,32f,28f,30f,30f,29f,30f,29f,32f,28f,33f,27f,35f,26f,35f,25f,36f,23f,35f,20f,36f,19f,38f,17f,38f,16f,39f,14f,40f };
	
	public static final float[] arrowLeft = { 10f, 1f,5f,4f,2f,6f,2f,4f,4f,9f,4f,9f,6f,4f,6f,6f,8f,4f,8f };

	public static final float[] arrowRight = { 10f, 9f,5f,6f,8f,4f,8f,6f,6f,1f,6f,1f,4f,6f,4f,4f,2f,6f,2f };
	
	public static final float[] closerLeft = { 10f, 1f,2f,3f,2f,5f,4f,9f,4f,9f,6f,5f,6f,3f,8f,1f,8f,4f,5f };
	
	public static final float[] closerRight = { 10f, 9f,2f,7f,2f,5f,4f,1f,4f,1f,6f,5f,6f,7f,8f,9f,8f,6f,5f };
	
	public static final float[] prev = { 10f, 2f,5f,6f,1f,8f,1f,4f,5f,8f,9f,6f,9f };
	
	public static final float[] next = { 10f, 8f,5f,4f,1f,2f,1f,6f,5f,2f,9f,4f,9f };
	
	public static final float[] examples = { 20f, 2f,4f,12f,4f,14f,8f,16f,4f,18f,4f,15f,10f,18f,16f,16f,16f,14f,12f,12f,16f,10f,16f,13f,10f,10f,4f,10f,6f,4f,6f,4f,9f,9f,9f,9f,11f,4f,11f,4f,14f,10f,14f,10f,16f,2f,16f };
}

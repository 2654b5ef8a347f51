/*
 * Keeps one empty instance, made by the first create(); getThis() returns null until then.
 */
package amak.grapher.resources;

public class ResourceManager {

    private static ResourceManager resourceManager;

    private ResourceManager() {
    }

    public static void create(){
        if (resourceManager==null) {
            resourceManager = new ResourceManager();
        }
    }
    
    public static ResourceManager getThis(){
        return resourceManager;
    }
    
}

// Piece of app/core/GlideImageEngine.java: the parts that belong to the picture-selector fork
// (com.luck.picture.libTool, no artifact, obfuscated): the class header also implemented ImageLoadEngine
// (the fork's image engine, missing), the field below sat after SECONDARY, and the constructor after the
// no-argument one. Each goes back into GlideImageEngine.java, with its import, once the fork compiles.
// Its import: com.luck.picture.libTool.SelectorPreviewFragment.
    public static LoaderRegistry sharedLoader;

    /**
     * The fragment argument is not kept.
     */
    public GlideImageEngine(SelectorPreviewFragment selectorPreviewFragment) {
    }

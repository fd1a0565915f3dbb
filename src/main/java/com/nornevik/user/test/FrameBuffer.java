/*
 * Creates an offscreen OpenGL framebuffer with a color texture and either a depth texture or a
 * depth renderbuffer, all sized width by height. The constructor makes the framebuffer current and
 * attaches everything while it stays bound. It then checks that the framebuffer is complete and
 * rebinds the default framebuffer. Callers draw into it between bindFrameBuffer and
 * unbindCurrentFrameBuffer, and read its textures through GLTexture wrappers.
 */
package com.nornevik.user.test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GLTexture;

public class FrameBuffer {

    private int frameBuffer;
    /**
     * GL handle of the color attachment, sampled through getTexture.
     */
    public int colorTexture;
    /**
     * Set only when useDepthTexture is true; otherwise it keeps 0 and depthBuffer holds the depth
     * handle.
     */
    public int depthTexture;
    private int depthBuffer;
    int width;
    int height;

    public FrameBuffer(int width, int height, boolean useDepthTexture) {
        // Clears the 2D texture binding before new textures are created and bound.
        Gdx.gl.glBindTexture(GL20.GL_TEXTURE_2D, 0);
        this.width = width;
        this.height = height;
        // Must come first: each attachment call targets whichever framebuffer is bound, and this
        // call leaves the new one bound.
        frameBuffer = createFrameBuffer();
        if(useDepthTexture) {
            this.depthTexture = createDepthTextureAttachment(width, height);
        } else {
            this.depthBuffer = createDepthBufferAttachment(width, height);
        }
        this.colorTexture = createTextureAttachment(width, height);


        // A failed check is only logged, with the status and the next GL error, and the object is
        // still built.
        if (Gdx.gl.glCheckFramebufferStatus(GL20.GL_FRAMEBUFFER)
                != GL20.GL_FRAMEBUFFER_COMPLETE) {
            Gdx.app.log("myTag", "Error creating frame buffer: " + Integer.toString(Gdx.gl.glCheckFramebufferStatus(GL20.GL_FRAMEBUFFER)) + " " + Integer.toString(Gdx.gl.glGetError()));
        }

        // Restores the default framebuffer so later drawing goes to the screen.
        Gdx.gl.glBindFramebuffer(GL20.GL_FRAMEBUFFER, 0);

    }

    public GLTexture getTexture() {
        // Each call makes a new wrapper around the same GL handle.
        return new FrameBufferTexture(colorTexture);
    }

    public GLTexture getDepthTexture() {
        return new FrameBufferTexture(depthTexture);
    }

    /**
     * Lets libGDX code bind and sample a texture made by raw GL calls. It is not managed, so
     * libGDX does not rebuild it after a context loss, and reload does nothing; the size getters
     * report 0 rather than the real size.
     */
    class FrameBufferTexture extends GLTexture {
        /**
         * Wraps an already created 2D texture handle.
         *
         * @param textureId the existing texture handle
         */
        FrameBufferTexture(int textureId) {
            super(GL20.GL_TEXTURE_2D, textureId);
        }

        @Override
        protected void reload() {

        }

        @Override
        public boolean isManaged() {
            return false;
        }

        @Override
        public int getWidth() {
            return 0;
        }

        @Override
        public int getHeight() {
            return 0;
        }

        @Override
        public int getDepth() {
            return 0;
        }
    }

    public void bindFrameBuffer() {
        bindFrameBuffer(frameBuffer, width, height);
    }

    public void unbindCurrentFrameBuffer(int windowWidth, int windowHeight) {
        Gdx.gl.glBindFramebuffer(GL20.GL_FRAMEBUFFER, 0);
        // Puts back the window viewport, which binding replaced with the buffer's size.
        Gdx.gl.glViewport(0, 0, windowWidth, windowHeight);
        // glFinish blocks until all queued GL commands have completed.
        Gdx.gl.glFinish();
    }

    private void bindFrameBuffer(int frameBuffer, int width, int height) {
        // Unbinds any 2D texture on the active unit before drawing is redirected, then matches the
        // viewport to the buffer so output fills the attachment exactly.
        Gdx.gl.glBindTexture(GL20.GL_TEXTURE_2D, 0);
        Gdx.gl.glBindFramebuffer(GL20.GL_FRAMEBUFFER, frameBuffer);
        Gdx.gl.glViewport(0, 0, width, height);

    }

    private int createFrameBuffer() {
        int[] ret = new int[1];
        ret[0] = Gdx.gl.glGenFramebuffer();
        Gdx.gl.glBindFramebuffer(GL20.GL_FRAMEBUFFER, ret[0]);
        return ret[0];
    }

    private int createTextureAttachment(int width, int height) {
        int[] ret = new int[1];
        ret[0] = Gdx.gl.glGenTexture();
        Gdx.gl.glBindTexture(GL20.GL_TEXTURE_2D, ret[0]);
        // Nearest filtering means a sampled pixel is not blended with its neighbours.
        Gdx.gl.glTexParameteri(GL20.GL_TEXTURE_2D, GL20.GL_TEXTURE_MIN_FILTER, GL20.GL_NEAREST);
        Gdx.gl.glTexParameteri(GL20.GL_TEXTURE_2D, GL20.GL_TEXTURE_MAG_FILTER, GL20.GL_NEAREST);
        // Passing null allocates storage for an RGBA image with 8 bits per channel without
        // uploading any pixels.
        Gdx.gl.glTexImage2D(GL20.GL_TEXTURE_2D, 0, GL20.GL_RGBA, width, height, 0, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, null);

        Gdx.gl.glFramebufferTexture2D(GL20.GL_FRAMEBUFFER, GL20.GL_COLOR_ATTACHMENT0, GL20.GL_TEXTURE_2D, ret[0], 0);
        Gdx.app.log("myTag", "glError: " + Integer.toString(Gdx.gl.glGetError()));
        return ret[0];
    }

    private int createDepthTextureAttachment(int width, int height) {
        int[] ret = new int[1];
        ret[0] = Gdx.gl.glGenTexture();
        Gdx.gl.glBindTexture(GL20.GL_TEXTURE_2D, ret[0]);
        Gdx.app.log("myTag", "glError depth: " + Integer.toString(Gdx.gl.glGetError()));
        // Depth is stored as unsigned integers and filtered linearly when sampled.
        Gdx.gl.glTexImage2D(GL20.GL_TEXTURE_2D, 0, GL20.GL_DEPTH_COMPONENT,
                width, height, 0, GL20.GL_DEPTH_COMPONENT, GL20.GL_UNSIGNED_INT, null);
        Gdx.gl.glTexParameteri(GL20.GL_TEXTURE_2D, GL20.GL_TEXTURE_MAG_FILTER, GL20.GL_LINEAR);
        Gdx.gl.glTexParameteri(GL20.GL_TEXTURE_2D, GL20.GL_TEXTURE_MIN_FILTER, GL20.GL_LINEAR);
        Gdx.app.log("myTag", "glError depth: " + Integer.toString(Gdx.gl.glGetError()));
        // The texture need not stay bound to be attached; the framebuffer keeps its own reference.
        Gdx.gl.glBindTexture(GL20.GL_TEXTURE_2D, 0);
        Gdx.app.log("myTag", "glError depth: " + Integer.toString(Gdx.gl.glGetError()));
        Gdx.gl.glFramebufferTexture2D(GL20.GL_FRAMEBUFFER, GL20.GL_DEPTH_ATTACHMENT, GL20.GL_TEXTURE_2D, ret[0], 0);

        return ret[0];
    }

    private int createDepthBufferAttachment(int width, int height) {
        int[] ret = new int[1];
        ret[0] = Gdx.gl.glGenRenderbuffer();
        Gdx.gl.glBindRenderbuffer(GL20.GL_RENDERBUFFER, ret[0]);
        // Allocates 16-bit depth storage, which can be written while drawing but not sampled as a
        // texture, so depthTexture stays 0 on this path.
        Gdx.gl.glRenderbufferStorage(GL20.GL_RENDERBUFFER, GL20.GL_DEPTH_COMPONENT16, width, height);
        Gdx.gl.glFramebufferRenderbuffer(GL20.GL_FRAMEBUFFER, GL20.GL_DEPTH_ATTACHMENT, GL20.GL_RENDERBUFFER, ret[0]);
        return ret[0];
    }

    private int createColorBufferAttachment(int width, int height) {
        int[] ret = new int[1];
        ret[0] = Gdx.gl.glGenRenderbuffer();
        Gdx.gl.glBindRenderbuffer(GL20.GL_RENDERBUFFER, ret[0]);
        Gdx.gl.glRenderbufferStorage(GL20.GL_RENDERBUFFER, GL20.GL_RGBA4, width, height);
        Gdx.gl.glFramebufferRenderbuffer(GL20.GL_FRAMEBUFFER, GL20.GL_COLOR_ATTACHMENT0, GL20.GL_RENDERBUFFER, ret[0]);
        return ret[0];
    }

    public void cleanUp() {
    }
}

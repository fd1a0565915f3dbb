/*
 * Compiles and links a GLSL program from one or more vertex and fragment source strings through
 * libGDX's Gdx.gl, then makes it the active program. Each compile log and the link log are written
 * to the app log and appended to errorLog. The uniform setters look up a location by name on every
 * call and write to whichever program is in use, so bind must run before them. update and
 * updateUniforms have empty bodies.
 */
package com.nornevik.user.test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Matrix4;

public class Shader {
    private int shaderProgram;
    public String errorLog="";
    public boolean success=false;
    public static Shader current;
    boolean alwaysUpdate=true;
    boolean updateUniforms=false;
    /**
     * Leaves shaderProgram at 0 until initShader is called.
     */
    public Shader(){}
    public Shader(String vertexShader, String fragmentShader){
        initShader(vertexShader, fragmentShader);
    }
    public Shader(String[] vertexShader, String[] fragmentShader){
        initShader(vertexShader, fragmentShader);
    }
    public void initShader(String vertexShader, String fragmentShader) {
        initShader(new String[]{vertexShader}, new String[]{fragmentShader});
    }
    /**
     * Each source string becomes its own shader object of that stage, and all of them are attached
     * to one program.
     */
    public void initShader(String[] vertexShaders, String[] fragmentShaders) {
        int vertexShader[]=new int[vertexShaders.length];
        for (int i=0;i<vertexShaders.length;i++) {
            vertexShader[i] = Gdx.gl.glCreateShader(GL20.GL_VERTEX_SHADER);
            Gdx.gl.glShaderSource(vertexShader[i], vertexShaders[i]);
            Gdx.gl.glCompileShader(vertexShader[i]);
            Gdx.app.log("applog", Gdx.gl.glGetShaderInfoLog(vertexShader[i]));
            errorLog+=Gdx.gl.glGetShaderInfoLog(vertexShader[i]);
        }
        int fragmentShader[]=new int[fragmentShaders.length];
        for (int i=0;i<fragmentShaders.length;i++) {
            fragmentShader[i] = Gdx.gl.glCreateShader(GL20.GL_FRAGMENT_SHADER);
            Gdx.gl.glShaderSource(fragmentShader[i], fragmentShaders[i]);
            Gdx.gl.glCompileShader(fragmentShader[i]);
            Gdx.app.log("applog", Gdx.gl.glGetShaderInfoLog(fragmentShader[i]));
            Gdx.app.log("applog", "yes");
            errorLog+=Gdx.gl.glGetShaderInfoLog(fragmentShader[i]);
        }
        shaderProgram = Gdx.gl.glCreateProgram();
        for (int i=0;i<vertexShaders.length;i++)
            Gdx.gl.glAttachShader(shaderProgram, vertexShader[i]);
        for (int i=0;i<fragmentShaders.length;i++)
            Gdx.gl.glAttachShader(shaderProgram, fragmentShader[i]);
        // Attribute locations take effect at link time, so they are bound first.
        Gdx.gl.glBindAttribLocation(shaderProgram, 0, "a_Vertex");
        Gdx.gl.glBindAttribLocation(shaderProgram, 1, "a_TexCoord");
        Gdx.gl.glBindAttribLocation(shaderProgram, 2, "a_Normal");
        Gdx.gl.glLinkProgram(shaderProgram);
        Gdx.app.log("applog", "INFO: "+Gdx.gl.glGetProgramInfoLog(shaderProgram));
        errorLog+=Gdx.gl.glGetProgramInfoLog(shaderProgram);
        // Shader objects that are still attached are only flagged for deletion, so GL frees them
        // along with the program in close().
        for (int i=0;i<vertexShaders.length;i++)
            Gdx.gl.glDeleteShader(vertexShader[i]);
        for (int i=0;i<fragmentShaders.length;i++)
            Gdx.gl.glDeleteShader(fragmentShader[i]);
        // glGetError returns and clears a single pending error flag.
        Gdx.app.log("applog", "Shader: "+Integer.toString(Gdx.gl.glGetError()));
        // Leaves this program in use, so setters can follow right away.
        bind();
    }
    /**
     * Passes one matrix without transposing. A name the linked program lacks gives location -1,
     * and GL ignores writes to -1; this holds for every setter below.
     */
    void setMat4Uniform(String LocationName, Matrix4 val) {
        Gdx.gl.glUniformMatrix4fv(Gdx.gl.glGetUniformLocation(getShaderProgram(), LocationName), 1, false, val.getValues(), 0);
    }
    void setUniform1f(String LocationName, float val) {
        Gdx.gl.glUniform1f(Gdx.gl.glGetUniformLocation(getShaderProgram(), LocationName), val);
    }
    void setUniform1i(String LocationName, int val) {
        Gdx.gl.glUniform1i(Gdx.gl.glGetUniformLocation(getShaderProgram(), LocationName), val);
    }
    void setUniformVec3(String LocationName, Vector3f val) {
        Gdx.gl.glUniform3f(Gdx.gl.glGetUniformLocation(getShaderProgram(), LocationName), val.x, val.y, val.z);
    }
    void setUniformVec4(String LocationName, Vector4f val) {
        Gdx.gl.glUniform4f(Gdx.gl.glGetUniformLocation(getShaderProgram(), LocationName), val.x, val.y, val.z, val.w);
    }

    public int getShaderProgram() {return shaderProgram;}

    public void close(){
        Gdx.gl.glDeleteProgram(shaderProgram);
    }

    public void bind(){
        Gdx.gl.glUseProgram(shaderProgram);
    }
    public void update(){}
    public void updateUniforms(Scene3D scene3D){}
}

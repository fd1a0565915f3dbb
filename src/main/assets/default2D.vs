attribute vec3 a_Vertex;
attribute vec2 a_TexCoord;
uniform mat4 ortho;
uniform mat4 view;
uniform mat4 model;
varying vec2 v_TexCoord;

void main() {
    v_TexCoord = a_TexCoord;
    gl_Position = ortho * view * model * vec4(a_Vertex, 1.0);
}

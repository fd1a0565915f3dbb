attribute vec3 a_Vertex;
uniform mat4 projection;
uniform mat4 view;
uniform mat4 model;

void main() {
    gl_Position = projection * view * model * vec4(a_Vertex, 1.0);
}

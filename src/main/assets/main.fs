#ifdef GL_ES
precision mediump float;
#endif
struct Light {
    vec3 pos;
    vec3 color;
    float power;
};
uniform sampler2D u_Texture;
uniform sampler2D shadowMap;
uniform int textureEnabled;
uniform vec4 diffuse;
uniform vec3 specular;
uniform int numLights;
uniform Light lights[4];
uniform mat4 shadow;
varying vec2 v_TexCoord;
varying vec3 v_Normal;
varying vec3 v_Position;

void main() {
    vec3 normal = normalize(v_Normal);
    vec3 light = vec3(0.6);
    for (int i = 0; i < 4; i++) {
        if (i >= numLights) break;
        vec3 toLight = normalize(lights[i].pos - v_Position);
        light += lights[i].color * lights[i].power * max(dot(normal, toLight), 0.0);
    }
    vec4 color = diffuse;
    if (textureEnabled == 1) color *= texture2D(u_Texture, v_TexCoord);
    gl_FragColor = vec4(color.rgb * light + specular * 0.1, color.a);
}

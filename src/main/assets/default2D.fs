#ifdef GL_ES
precision mediump float;
#endif
uniform sampler2D u_Texture;
uniform int textureEnabled;
uniform vec4 diffuse;
varying vec2 v_TexCoord;

void main() {
    vec4 color = diffuse;
    if (textureEnabled == 1) color *= texture2D(u_Texture, v_TexCoord);
    // See-through parts leave the depth buffer alone, so what lies behind them still shows.
    if (color.a < 0.01) discard;
    gl_FragColor = color;
}

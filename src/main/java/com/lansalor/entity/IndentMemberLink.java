/*
 * Pairs one Indent with one Member so both can be passed together. The two references are set
 * separately and start null.
 */
package com.lansalor.entity;

/**
 * 订单与会员关联类
 */
public class IndentMemberLink {

	/**
	 * 订单信息
	 */
	private Indent indent;

	/**
	 * 会员信息
	 */
	private Member member;

	public Indent getIndent() {
		return indent;
	}

	public void setIndent(Indent indent) {
		this.indent = indent;
	}

	public Member getMember() {
		return member;
	}

	public void setMember(Member member) {
		this.member = member;
	}

}
